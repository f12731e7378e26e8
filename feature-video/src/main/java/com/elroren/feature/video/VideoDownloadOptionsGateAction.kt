/*
 * Outcomes of the download-options gate: wait for commerce data (possibly starting a load, with a
 * message to show), show the options, or download directly.
 */
package com.elroren.feature.video

sealed interface VideoDownloadOptionsGateAction {
    data class AwaitCommerce(
        val shouldStartLoading: Boolean,
        val message: String,
    ) : VideoDownloadOptionsGateAction

    data object ShowOptions : VideoDownloadOptionsGateAction

    data object Download : VideoDownloadOptionsGateAction
}
