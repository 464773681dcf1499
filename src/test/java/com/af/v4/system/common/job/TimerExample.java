/*
 * Looks up a PowerJob BasicProcessor bean by class name in a Spring context scanned from
 * com.af.v4.system.common, then runs it once with a TaskContext built from the arguments.
 */
package com.af.v4.system.common.job;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import tech.powerjob.worker.core.processor.ProcessResult;
import tech.powerjob.worker.core.processor.TaskContext;
import tech.powerjob.worker.core.processor.sdk.BasicProcessor;

/**
 * 定时器示例入口：代替 PowerJob 的 server 与 worker（本项目不运行它们）
 * <p>像 worker 一样从 Spring 容器按类名取定时器，并以任务参数调用 process</p>
 * <p>参数：定时器类全名 [任务参数 JSON]</p>
 */
public class TimerExample {

    public static void main(String[] args) throws Exception {
        // Without a second argument the job parameters are null.
        System.out.println(run(args[0], args.length > 1 ? args[1] : null));
    }

    public static ProcessResult run(String timerClassName, String jobParams) throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.af.v4.system.common")) {
            TaskContext taskContext = new TaskContext();
            taskContext.setTaskName(timerClassName);
            taskContext.setJobParams(jobParams);
            // asSubclass throws ClassCastException for a class that is not a BasicProcessor; the
            // context closes once process returns.
            return context.getBean(Class.forName(timerClassName).asSubclass(BasicProcessor.class)).process(taskContext);
        }
    }
}
