/*
 * Unchecked exception for failed logic runs whose extra stack string locates the failing logic.
 */
package com.af.v4.system.common.core.exception;

/**
 * 业务逻辑执行异常
 * <p>除异常信息外，还带有业务逻辑自身的调用栈（逻辑名与脚本行号）</p>
 */
public class LogicException extends RuntimeException {

    /**
     * Either the bare logic name or, for script errors, name:line.
     */
    private final String stack;

    public LogicException(String message, String stack) {
        super(message);
        this.stack = stack;
    }

    public String getStack() {
        return stack;
    }
}
