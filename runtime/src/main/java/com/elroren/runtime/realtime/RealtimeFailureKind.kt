/*
 * Plain enum of four failure categories; constants carry no data, so callers branch on the
 * constant itself.
 */
package com.elroren.runtime.realtime

/**
 * Transport-level failure classification.
 */
enum class RealtimeFailureKind {
    Timeout,
    Unavailable,
    Transport,
    Unknown
}
