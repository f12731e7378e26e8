/*
 * Lists the categories a failed network call is sorted into, held by CozeNetworkError.
 */
package com.elroren.runtime.network

enum class CozeNetworkErrorKind {
    CANCELLED,
    TIMEOUT,
    POLICY,
    TRANSPORT,
    HTTP,
    DECODING,
    UNKNOWN,
}
