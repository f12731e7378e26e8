/*
 * Models two commands: loading history from a cursor that may be null, and submitting a query
 * under a numeric request id.
 */
package com.elroren.feature.settings

sealed interface ContentPreferenceCommand {
    data class LoadHistory(val cursor: String?) : ContentPreferenceCommand

    data class Submit(
        val requestId: Long,
        val query: String,
    ) : ContentPreferenceCommand
}
