/*
 * Runs file aging on temporary files whose times are set back three days, once as a scheduled
 * FileAgingImpl task and once by calling the job executor directly. The share dir property is set
 * per test and cleared after each, because only paths inside it are expected to be aged.
 */
package com.ralledor.framework.fileaging;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralledor.framework.Await;
import com.ralledor.framework.fileaging.impl.FileAgingImpl;
import com.ralledor.framework.fileaging.model.AgingPolicy;
import com.ralledor.framework.fileaging.process.FileAgingJobExcutor;
import com.ralledor.framework.tasktimer.ScheduleJob;
import com.ralledor.framework.tasktimer.impl.SimpleScheduleJobRunner;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileAgingImplTest {
    /**
     * Three days before class load: 3 × 24 × 3600 × 1000 = 259,200,000 ms back.
     */
    private static final long OLD = System.currentTimeMillis() - 3L * 24 * 3600 * 1000;

    @TempDir
    Path dir;

    @AfterEach
    void clearShareDir() {
        System.clearProperty("app.share.dir");
    }

    @Test
    void deletesFilesAndEmptyFoldersOlderThanInterval() throws Exception {
        System.setProperty("app.share.dir", dir.toString());
        File oldFile = file("old.log", OLD);
        File newFile = file("new.log", System.currentTimeMillis());
        File oldInSub = file("sub/old.log", OLD);
        File newInSub = file("sub/new.log", System.currentTimeMillis());
        File oldEmpty = dir.resolve("empty").toFile();
        // Folder times are set after their files were made, since adding a file refreshes them;
        // sub is old but holds a fresh file, so it must stay.
        assertTrue(oldEmpty.mkdir() && oldEmpty.setLastModified(OLD) && oldInSub.getParentFile().setLastModified(OLD));
        AgingPolicy policy = new AgingPolicy();
        policy.setAgingAbsolutePath(dir.toString());
        policy.setAgingInterval(1);
        FileAgingImpl aging = new FileAgingImpl();
        aging.setRunner(new SimpleScheduleJobRunner());

        String taskId = aging.addTask(policy, 1);
        Await.until(() -> !oldFile.exists() && !oldInSub.exists() && !oldEmpty.exists());
        assertTrue(newFile.exists() && newInSub.exists());
        aging.removeTask(taskId);
        // The first pause lets a run already under way end; if the removed task still ran,
        // later.log would be gone by the second check.
        Thread.sleep(1000);
        File later = file("later.log", OLD);
        Thread.sleep(1500);
        assertTrue(later.exists());
        assertThrows(IllegalArgumentException.class, () -> aging.addTask(new AgingPolicy(), 1));
    }

    @Test
    void leavesFilesOutsideTheShareDir() throws Exception {
        System.setProperty("app.share.dir", dir.resolve("share").toString());
        File old = file("out/old.log", OLD);
        File sibling = file("share2/old.log", OLD);
        // out lies beside the share dir, share2 only shares its name as a prefix, and share/../out
        // leads outside once normalised; all must leave both files.
        for (String outside : new String[] {"out", "share2", "share/../out"}) {
            AgingPolicy policy = new AgingPolicy();
            policy.setAgingAbsolutePath(dir.resolve(outside).toString());
            policy.setAgingInterval(1);
            new FileAgingJobExcutor(policy).exec(new ScheduleJob(outside, "1", "", null));
            assertTrue(old.exists() && sibling.exists(), outside);
        }
    }

    private File file(String name, long lastModified) throws Exception {
        File file = dir.resolve(name).toFile();
        file.getParentFile().mkdirs();
        // createNewFile fails on an existing name, so each name is used once per test.
        assertTrue(file.createNewFile() && file.setLastModified(lastModified));
        return file;
    }
}
