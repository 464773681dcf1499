/*
 * Exercises the logic timers end to end through TimerExample, checking successful results and that
 * each failure case yields an unsuccessful ProcessResult with a fixed message prefix.
 */
package com.af.v4.system.common.job;

import com.af.v4.system.common.job.processer.BatchLogicTimer;
import com.af.v4.system.common.job.processer.SimpleLogicTimer;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import tech.powerjob.worker.core.processor.ProcessResult;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TimerTest {

    static final String SIMPLE = SimpleLogicTimer.class.getName();
    static final String BATCH = BatchLogicTimer.class.getName();

    @Test
    void simpleLogicTimerReturnsLogicResult() throws Exception {
        // The parameters use unquoted keys and single-quoted strings; the expected message is the
        // sum logic's result serialized, 2 + 3 giving 5.
        ProcessResult result = TimerExample.run(SIMPLE, "{logicName: 'sum', logicParams: {a: 2, b: 3}}");
        assertTrue(result.isSuccess());
        assertEquals("{\"sum\":5}", result.getMsg());
    }

    @Test
    void batchLogicTimerSummarizesEachItem() throws Exception {
        // Expects fetch to yield three items and handle to fail on exactly one of them.
        ProcessResult result = TimerExample.run(BATCH, "{getBatchDataLogicName: 'fetch', getBatchDataLogicParams: {count: 3}, handleDataLogicName: 'handle'}");
        assertTrue(result.isSuccess());
        JSONObject summary = new JSONObject(result.getMsg());
        assertEquals(3, summary.getInt("total"));
        assertEquals(2, summary.getInt("success"));
        assertEquals(1, summary.getInt("fail"));
        // The failing item has id 2, the same input that makes handle fail when run directly in
        // the next test.
        assertEquals(2, summary.getJSONArray("failures").getJSONObject(0).getJSONObject("item").getInt("id"));
    }

    @Test
    void failuresBecomeFailedResults() throws Exception {
        // Covers missing job parameters, a nonexistent logic, a logic that throws, and a batch
        // whose data logic returns an object instead of an array.
        ProcessResult[] results = {
                TimerExample.run(SIMPLE, null),
                TimerExample.run(SIMPLE, "{logicName: 'missing', logicParams: {}}"),
                TimerExample.run(SIMPLE, "{logicName: 'handle', logicParams: {id: 2}}"),
                TimerExample.run(BATCH, "{getBatchDataLogicName: 'sum', getBatchDataLogicParams: {a: 1, b: 1}, handleDataLogicName: 'handle'}")
        };
        for (ProcessResult result : results) {
            assertFalse(result.isSuccess());
            // Passing the message as assertion text reports it when the prefix check fails.
            assertTrue(result.getMsg().startsWith("定时业务执行失败:"), result.getMsg());
        }
    }
}
