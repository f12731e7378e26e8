package com.elroren.runtime.stability

/**
 * 稳定性诊断日志。
 *
 * @property level 日志等级。
 * @property content 日志内容。
 * @property metrics 数值型诊断指标。
 * @property categories 字符串型诊断分类。
 * @property samplingKey 采样分组键。
 * @property samplingMode 采样模式，默认使用业务采样配置。
 */
data class StabilityLog(
    val level: StabilityLogLevel,
    val content: String,
    val metrics: Map<String, Number> = emptyMap(),
    val categories: Map<String, String> = emptyMap(),
    val samplingKey: String = content,
    val samplingMode: StabilitySamplingMode = StabilitySamplingMode.CONFIGURED,
)
