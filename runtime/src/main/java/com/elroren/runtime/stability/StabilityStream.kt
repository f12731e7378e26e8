/*
 * Lists the two runtime stability event streams: KPI and DIAGNOSTIC.
 */
package com.elroren.runtime.stability

/**
 * Runtime 稳定性事件流。
 */
enum class StabilityStream {
    KPI,
    DIAGNOSTIC,
}
