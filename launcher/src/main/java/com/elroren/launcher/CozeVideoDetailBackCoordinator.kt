package com.elroren.launcher

/**
 * Ensures video detail back closes the in-app player before popping navigation.
 */
internal class CozeVideoDetailBackCoordinator(
    private val closeInAppVideo: () -> Unit,
    private val navigateBack: () -> Unit,
) {
    fun onBack() {
        // Closed first, while the detail screen is still on the stack.
        closeInAppVideo()
        navigateBack()
    }
}
