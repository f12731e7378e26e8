/*
 * Defers a no-brand export click until commerce state is loaded, using one pending flag shared
 * across calls. Non-loaded states set the flag and return AwaitCommerce; onCommerceLoaded then
 * resumes the export only while the flag is set, and failure or cancel clear it.
 */
package com.elroren.feature.video

class VideoNoBrandExportIntentGate {
    /**
     * Set only by awaitCommerce; cleared on resume, failure or cancel.
     */
    private var pending: Boolean = false

    fun onNoBrandExportClick(state: VideoCommerceState): VideoNoBrandExportGateAction =
        when (state) {
            is VideoCommerceState.Loaded -> state.toNoBrandExportAction()
            VideoCommerceState.Idle -> awaitCommerce(
                shouldStartLoading = true,
                message = "正在读取订阅权益，完成后将继续导出",
            )
            // Loading is already underway, so none is started; the click still waits on its
            // result.
            VideoCommerceState.Loading -> awaitCommerce(
                shouldStartLoading = false,
                message = "正在读取订阅权益，完成后将继续导出",
            )
            is VideoCommerceState.Unavailable -> awaitCommerce(
                shouldStartLoading = true,
                message = "正在重新读取订阅权益，完成后将继续导出",
            )
        }

    fun onCommerceLoaded(state: VideoCommerceState.Loaded): VideoNoBrandExportGateAction {
        // A load with no pending click triggers nothing.
        if (!pending) return VideoNoBrandExportGateAction.None
        pending = false
        return state.toNoBrandExportAction()
    }

    // Returns whether an export intent was pending, and clears it.
    fun onCommerceLoadFailed(): Boolean {
        return pending.also { pending = false }
    }

    fun cancelPendingIntent() {
        pending = false
    }

    private fun awaitCommerce(
        shouldStartLoading: Boolean,
        message: String,
    ): VideoNoBrandExportGateAction {
        pending = true
        return VideoNoBrandExportGateAction.AwaitCommerce(
            shouldStartLoading = shouldStartLoading,
            message = message,
        )
    }
}
