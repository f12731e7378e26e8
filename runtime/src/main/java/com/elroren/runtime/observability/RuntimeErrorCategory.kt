/*
 * Lists the broad kinds of runtime failure recorded in error metadata.
 */
package com.elroren.runtime.observability

public enum class RuntimeErrorCategory {
    Cancelled,
    Timeout,
    Unavailable,
    Transport,
    Http,
    Decoding,
    Platform,
    Unknown,
}
