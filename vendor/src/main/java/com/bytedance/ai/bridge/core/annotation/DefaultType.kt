package com.bytedance.ai.bridge.core.annotation

import androidx.annotation.Keep

/**
 * 默认值总类
 */
@Keep
public enum class DefaultType {
    /**
     * 字符串
     */
    STRING,

    /**
     * 双精度浮点数，对应json转换的Number
     */
    DOUBLE,

    /**
     * 整数
     */
    INT,

    /**
     * 长整数
     */
    LONG,

    /**
     * 布尔值
     */
    BOOL,

    /**
     * 无默认值
     */
    NONE
}
