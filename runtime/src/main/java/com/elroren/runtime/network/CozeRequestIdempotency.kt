/*
 * Idempotency levels for a request; CozeRequestContext defaults to UNKNOWN.
 */
package com.elroren.runtime.network

enum class CozeRequestIdempotency {
    UNKNOWN,
    IDEMPOTENT,
    NON_IDEMPOTENT,
}
