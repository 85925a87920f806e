/*
 * Runs a QTask through QTaskRunner, holding it on a future so its return can be read both before
 * and after it finishes. A second test round-trips a QTaskRsp through its own JSON.
 */
package com.ralledor.framework.qtask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.ralledor.framework.Await;
import com.utraffic.cbb.common.cache.redis.RedisCache;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class QTaskRunnerTest {

    @Test
    void runsTaskAndForgetsItsReturnOnceFinishedAndFetched() throws Exception {
        CompletableFuture<String> go = new CompletableFuture<>();
        QTaskRsp<String> rsp = new QTaskRsp<>();
        QTaskRunner runner = new QTaskRunner();
        // The runner passes the new id into run, which blocks until go completes and then stores
        // the completed text followed by that id.
        String id = runner.runTask(new QTask() {
            @Override
            public void run(String taskID) {
                rsp.setData(go.join() + taskID);
            }

            @Override
            public QTaskReturn getTaskReturn() {
                return rsp;
            }

            @Override
            public void taskExpried() {
            }

            @Override
            public Object getTaskParam() {
                return null;
            }
        });
        // While run is blocked, the return is expected to be unfinished, and reading it here does
        // not use it up.
        assertFalse(((QTaskReturn) runner.getTaskReturn(id, QTaskRsp.class)).isFinished());
        go.complete("done ");
        // the worker marks the return finished, then writes it to the cache: wait for that write
        Await.until(() -> String.valueOf(new RedisCache("inventoryrdb").getStringValue(id)).contains("\"finished\":true"));
        assertEquals("done " + id, ((QTaskRsp<?>) runner.getTaskReturn(id, QTaskRsp.class)).getData());
        // A finished return is dropped once fetched, so a second read for the same id throws with
        // the invalid task id code.
        ServiceException e = assertThrows(ServiceException.class, () -> runner.getTaskReturn(id, QTaskRsp.class));
        assertEquals(QTaskRunner.INV_ASYNC_INVALID_TASKID, e.getId());
    }

    @Test
    void rspReadsBackItsOwnJson() {
        QTaskRsp<String> rsp = new QTaskRsp<>();
        rsp.setData("done");
        rsp.setFinished(true);
        QTaskRsp<?> back = (QTaskRsp<?>) rsp.fromJson(rsp.toJson());
        assertEquals("done", back.getData());
        assertTrue(back.isFinished());
    }
}
