/*
 * Shows the feedback overlay as its own activity. At creation it reads the current binding and
 * launch from AndroidFeedbackShakeOverlayController, then renders the overlay content inside the
 * appearance theme and the binding's runtime. Closing the overlay goes through
 * finishWithoutAnimation.
 */
package com.elroren.launcher

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class AndroidFeedbackOverlayActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val binding = AndroidFeedbackShakeOverlayController.currentBinding()
        val launch = AndroidFeedbackShakeOverlayController.currentLaunch()
        // If either value is missing there is nothing to show, so the activity closes at once
        // without setting any content.
        if (binding == null || launch == null) {
            finishWithoutAnimation()
            return
        }

        setContent {
            CozeAppearanceTheme(
                controller = rememberCozeAppearanceController(),
            ) {
                CozeRuntimeAppContent(binding.runtime) {
                    AndroidFeedbackOverlayContent(
                        binding = binding,
                        launch = launch,
                        onClose = ::finishWithoutAnimation,
                    )
                }
            }
        }
    }

    internal fun finishWithoutAnimation() {
        finish()
        // Passing zero for both animations after finish() closes the activity with no transition.
        // The call is deprecated on newer platform versions, hence the suppression.
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }
}
