/*
 * Puts the cron and the simple job runner through one life cycle. A job is scheduled slowly, then
 * rerun under the same id with a fast schedule, then paused, resumed and stopped, with the run
 * count checked at each step.
 */
package com.ralledor.framework.tasktimer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralledor.framework.Await;
import com.ralledor.framework.tasktimer.impl.CronScheduleBuildeJobRunner;
import com.ralledor.framework.tasktimer.impl.SimpleScheduleJobRunner;
import com.ralledor.framework.tasktimer.intf.IJobRunner;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ScheduleJobRunnerTest {

    @ParameterizedTest
    @CsvSource({"cron, 0 0 0 1 1 ? 2099, * * * * * ?", "simple, 3600, 1"})
    void runsReschedulesPausesResumesAndStops(String kind, String slow, String fast) throws Exception {
        IJobRunner runner = "cron".equals(kind) ? new CronScheduleBuildeJobRunner() : new SimpleScheduleJobRunner();
        AtomicInteger runs = new AtomicInteger();
        runner.run(new ScheduleJob(kind, slow, kind, job -> runs.incrementAndGet()));
        // This job has no callback, yet runs keep counting, so rerunning an id is expected to
        // replace its schedule and keep the earlier callback.
        runner.run(new ScheduleJob(kind, fast, kind, null));
        Await.until(() -> runs.get() >= 2);
        runner.pause(kind);
        int paused = assertNoMoreRuns(runs);
        runner.resume(kind);
        Await.until(() -> runs.get() > paused);
        runner.stop(kind);
        assertNoMoreRuns(runs);
    }

    @Test
    void refusesBadCronExpression() {
        ScheduleJob job = new ScheduleJob("bad", "every second", "", null);
        assertThrows(RuntimeException.class, () -> new CronScheduleBuildeJobRunner().run(job));
    }

    private static int assertNoMoreRuns(AtomicInteger runs) throws InterruptedException {
        // The first sleep lets a run already under way end; the second outlasts the fast cron's
        // one-second period and must see no new run.
        Thread.sleep(1000);
        int count = runs.get();
        Thread.sleep(1200);
        assertEquals(count, runs.get());
        return count;
    }
}
