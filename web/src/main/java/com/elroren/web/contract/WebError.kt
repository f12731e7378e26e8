/*
 * Defines a sealed set of web errors, each exposing a string code, so a `when` over WebError can
 * cover every variant without an else branch.
 */
package com.elroren.web.contract

sealed interface WebError {
    val code: String

    /**
     * Variants with no default code, like this one, need the code passed at every construction.
     */
    data class InvalidPageConfig(override val code: String) : WebError

    data class AuthenticationFailed(override val code: String) : WebError

    data class PlanDenied(override val code: String) : WebError

    data class UnsupportedCapability(
        val capability: String,
        override val code: String = "unsupported_capability",
    ) : WebError

    data class CapacityExceeded(
        val limit: Int,
        override val code: String = "capacity_exceeded",
    ) : WebError

    data class WebViewCapacityExceeded(
        val limit: Int,
        override val code: String = "web_view_capacity_exceeded",
    ) : WebError

    /**
     * httpStatus defaults to null, so callers may leave it out.
     */
    data class LoadFailed(
        val category: String,
        val httpStatus: Int? = null,
        override val code: String = "load_failed",
    ) : WebError

    data class HostFailed(override val code: String) : WebError

    data class TimedOut(
        val operation: String,
        override val code: String = "timed_out",
    ) : WebError
}
