/*
 * Names the two sampling modes a StabilityLog may carry; logs default to CONFIGURED.
 */
package com.elroren.runtime.stability

/**
 * 稳定性诊断日志采样模式。
 */
enum class StabilitySamplingMode {
    CONFIGURED,
    FORCED,
}
