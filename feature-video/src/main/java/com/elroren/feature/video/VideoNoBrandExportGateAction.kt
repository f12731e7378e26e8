/*
 * Outcomes of a no-brand export request; AwaitCommerce says whether loading must start and what
 * message to show.
 */
package com.elroren.feature.video

sealed interface VideoNoBrandExportGateAction {
    data object None : VideoNoBrandExportGateAction

    data class AwaitCommerce(
        val shouldStartLoading: Boolean,
        val message: String,
    ) : VideoNoBrandExportGateAction

    data object OpenUpgrade : VideoNoBrandExportGateAction

    data object Download : VideoNoBrandExportGateAction
}
