package com.elroren.runtime.stability

/**
 * 稳定性诊断日志等级。
 *
 * @property wireValue 序列化到请求时使用的取值。
 */
enum class StabilityLogLevel(val wireValue: String) {
    INFO("info"),
    /**
     * WARNING is sent on the wire as "warn", not "warning".
     */
    WARNING("warn"),
    ERROR("error"),
}
