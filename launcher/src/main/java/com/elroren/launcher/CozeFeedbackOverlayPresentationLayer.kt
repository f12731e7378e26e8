/*
 * The two layers on which the feedback overlay can be presented.
 */
package com.elroren.launcher

enum class CozeFeedbackOverlayPresentationLayer {
    SameScene,
    TopLevelPopup,
}
