/*
 * Business operation categories for the Log annotation; LOGIC is the only constant.
 */
package com.af.v4.system.common.log.enums;

/**
 * 业务操作类型
 */
public enum BusinessType {
    LOGIC
}
