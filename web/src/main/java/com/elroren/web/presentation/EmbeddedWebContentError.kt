/*
 * Lists the errors embedded web content reports to callers; policy denials carry a code and load
 * failures a category.
 */
package com.elroren.web.presentation

sealed interface EmbeddedWebContentError {
    data object InvalidEntry : EmbeddedWebContentError

    data class PolicyDenied(val code: String) : EmbeddedWebContentError

    data class LoadFailed(val category: String) : EmbeddedWebContentError

    data object Unsupported : EmbeddedWebContentError

    data object Unknown : EmbeddedWebContentError
}
