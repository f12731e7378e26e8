/*
 * Supplies the voiceprint consent dialog's two button labels, refuse and agree-and-continue, as
 * stored composable lambdas the dialog can pass as button content.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

@Suppress("ktlint:standard:property-name")
internal object ComposableSingletonsListeningVoiceprintConsentDialog {
    @JvmField
    val `lambda-1822687924`: @Composable () -> Unit = {
        CozeButtonText("拒绝")
    }

    @JvmField
    val `lambda-2129861981`: @Composable () -> Unit = {
        CozeButtonText("同意并继续")
    }
}
