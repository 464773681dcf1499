/*
 * Runs a two-step batch job: one named logic fetches a JSON array of items, then a second named
 * logic is run on each item through LogicBatchTaskProcessor. The job parameters choose both logic
 * names and the parameters for the fetch, and the processor's JSON summary becomes the success
 * message.
 */
package com.af.v4.system.common.job.processer;

import com.af.v4.system.common.logic.service.LogicService;
import com.af.v4.system.common.plugins.concurrent.LogicBatchTaskProcessor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import tech.powerjob.worker.core.processor.ProcessResult;

/**
 * 批量处理逻辑实现定时器
 * 
 */
@Component
public class BatchLogicTimer extends GlazeBasicTimer {

    private final Logger LOGGER = LoggerFactory.getLogger(BatchLogicTimer.class);

    protected final LogicService logicService;

    private final static String PARAMS_GET_BATCH_DATA_LOGIC_NAME = "getBatchDataLogicName";
    private final static String PARAMS_GET_BATCH_DATA_LOGIC_PARAMS = "getBatchDataLogicParams";
    private final static String PARAMS_HANDLE_DATA_LOGIC_NAME = "handleDataLogicName";

    public BatchLogicTimer(LogicService logicService) {
        this.logicService = logicService;
    }

    @Override
    ProcessResult exec(JSONObject jobParams) {
        LogicBatchTaskProcessor processor = new LogicBatchTaskProcessor();
        // The fetch result is cast to JSONArray, so any other return type throws
        // ClassCastException, which GlazeBasicTimer.process turns into a failed result.
        JSONArray batchData = (JSONArray) logicService.run(jobParams.getString(PARAMS_GET_BATCH_DATA_LOGIC_NAME), jobParams.getJSONObject(PARAMS_GET_BATCH_DATA_LOGIC_PARAMS));
        JSONObject result = processor.process(batchData, item -> {
            // The handler name is read inside the lambda, once per item, so a missing key only
            // fails when the first item is handled.
            String logicName = jobParams.getString(PARAMS_HANDLE_DATA_LOGIC_NAME);
            logicService.run(logicName, item);
        });
        // Success is reported as true by this code in every case that reaches here, whatever the
        // summary holds.
        return new ProcessResult(true, result.toString());
    }

}
