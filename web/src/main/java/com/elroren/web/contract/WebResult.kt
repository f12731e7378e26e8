/*
 * Four possible outcomes, one carrying a URL, another an error.
 */
package com.elroren.web.contract

/**
 * Being sealed, `when` over these cases can be exhaustive.
 */
sealed interface WebResult {
    data class Callback(val url: String) : WebResult
    data object Closed : WebResult
    data object Cancelled : WebResult
    data class Failed(val error: WebError) : WebResult
}
