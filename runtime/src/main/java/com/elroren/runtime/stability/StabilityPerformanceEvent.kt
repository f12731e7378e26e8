package com.elroren.runtime.stability

/**
 * 性能事件。
 *
 * @property name 性能事件名称。
 * @property value 性能数值。
 * @property categories 字符串型性能分类。
 */
data class StabilityPerformanceEvent(
    val name: String,
    val value: Double,
    val categories: Map<String, String> = emptyMap(),
)
