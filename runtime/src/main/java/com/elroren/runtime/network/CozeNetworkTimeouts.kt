package com.elroren.runtime.network

/**
 * Groups four optional millisecond timeouts, each null unless the caller sets it.
 */
public data class CozeNetworkTimeouts(
    val connectMillis: Long? = null,
    val readMillis: Long? = null,
    val writeMillis: Long? = null,
    val callMillis: Long? = null,
)
