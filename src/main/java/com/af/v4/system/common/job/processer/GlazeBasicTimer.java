/*
 * Serves as the common PowerJob entry point for the timers. process turns the job parameter string
 * into a JSONObject and passes it to the subclass's exec. It converts any Exception from exec into
 * a failed ProcessResult, and it logs the start and completion of every run. Subclasses supply
 * only exec.
 */
package com.af.v4.system.common.job.processer;

import com.af.v4.system.common.core.exception.LogicException;
import com.af.v4.system.common.log.annotation.Log;
import com.af.v4.system.common.log.enums.BusinessType;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tech.powerjob.worker.core.processor.ProcessResult;
import tech.powerjob.worker.core.processor.TaskContext;
import tech.powerjob.worker.core.processor.sdk.BasicProcessor;

/**
 * 简单定时调度器
 * <p>简单定时调度器。定时器全部都继承至此类，此类定义了定时调度的执行入口，和通用的的任务执行流程，异常统一拦截<p/>
 * <p>一个定时器需要包含另一个业务接口{@link #exec}
 */
public abstract class GlazeBasicTimer implements BasicProcessor {

    private final Logger LOGGER = LoggerFactory.getLogger(GlazeBasicTimer.class);

    @Override
    @Log(title = "执行简单定时调度任务", businessType = BusinessType.LOGIC)
    public ProcessResult process(TaskContext taskContext) {
        LOGGER.info("开始执行定时任务：{}", taskContext.getTaskName());
        JSONObject jobParams;
        // With no parameters, exec gets an empty object rather than null. A string that is not
        // valid JSON throws from the constructor before the try, so it is not caught here.
        if (taskContext.getJobParams() != null) {
            jobParams = new JSONObject(taskContext.getJobParams());
        } else {
            jobParams = new JSONObject();
        }
        try {
            return exec(jobParams);
        } catch (Exception e) {
            // LogicException is logged through its own getStack() text instead of the Java stack
            // trace.
            if (e instanceof LogicException) {
                LOGGER.error("定时业务执行失败：{}", ((LogicException) e).getStack());
            } else {
                LOGGER.error("定时业务执行失败", e);
            }
            // The failure message is the prefix plus e.getMessage(), which reads "null" when the
            // exception has no message.
            return new ProcessResult(false, "定时业务执行失败:" + e.getMessage());
        } finally {
            // Runs after both the return and the catch, so completion is logged for successful and
            // failed runs alike.
            LOGGER.info("定时任务：{}执行完成", taskContext.getTaskName());
        }

    }

    /**
     * 执行具体的定时业务，入参需根据不同的定时调用类接收
     * @param jobParams 任务参数
     * @return 执行结果
     */
    abstract ProcessResult exec(JSONObject jobParams);
}
