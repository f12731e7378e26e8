/*
 * Wraps an optional value with an optional error and a success flag, which default to null, null
 * and false.
 */
package com.elroren.launcher

internal data class CommerceEntitlementRefreshValue<T>(
    val value: T? = null,
    val error: Throwable? = null,
    val succeeded: Boolean = false,
)
