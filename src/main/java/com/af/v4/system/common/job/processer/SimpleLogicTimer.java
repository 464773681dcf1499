/*
 * Runs a single named logic per job, taking its name from logicName and its input from
 * logicParams, and reports the result's string form as the success message.
 */
package com.af.v4.system.common.job.processer;

import com.af.v4.system.common.logic.service.LogicService;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import tech.powerjob.worker.core.processor.ProcessResult;

/**
 * 简单逻辑实现定时器
 * 
 */
@Component
public class SimpleLogicTimer extends GlazeBasicTimer {

    private final Logger LOGGER = LoggerFactory.getLogger(SimpleLogicTimer.class);

    protected final LogicService logicService;

    private final static String PARAMS_LOGIC_NAME = "logicName";
    private final static String PARAMS_LOGIC_PARAMS = "logicParams";

    public SimpleLogicTimer(LogicService logicService) {
        this.logicService = logicService;
    }

    @Override
    ProcessResult exec(JSONObject jobParams) {
        String logicName = jobParams.getString(PARAMS_LOGIC_NAME);
        // getJSONObject throws when logicParams is absent, so both keys are required, and the base
        // class reports the error as a failed run.
        JSONObject logicParams = jobParams.getJSONObject(PARAMS_LOGIC_PARAMS);
        Object result = logicService.run(logicName, logicParams);
        // A null logic result throws NullPointerException here, which the base class also turns
        // into a failure.
        return new ProcessResult(true, result.toString());
    }

}
