/*
 * Connects the privacy consent surface to startup: agree runs
 * startAndroidPrivacyStartupAfterConsent in the caller's scope under the shared isPreparing flag,
 * disagree goes to PrivacyConsentGate, and links open through openAndroidExternalUrl.
 */
package com.elroren.app

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.core.privacy.PrivacyConsentGate
import com.elroren.feature.auth.PrivacyConsentHostSurface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun AndroidPrivacyConsentSurfaceContent(
    scope: CoroutineScope,
    context: Context,
    isPreparing: MutableState<Boolean>,
) {
    val preparing = isPreparing.value
    val agree = remember(scope, context) {
        {
            // The flag is checked and set before launching, so repeat agree taps do nothing while
            // startup runs; the finally block clears it even if startup throws or the job is
            // cancelled.
            if (!isPreparing.value) {
                isPreparing.value = true
                scope.launch {
                    try {
                        startAndroidPrivacyStartupAfterConsent(context)
                    } finally {
                        isPreparing.value = false
                    }
                }
            }
        }
    }
    val disagree = remember(context) { { PrivacyConsentGate.disagree(context) } }
    val openUrl = remember(context) { { url: String -> openAndroidExternalUrl(context, url) } }
    PrivacyConsentHostSurface(
        preparing,
        agree,
        disagree,
        openUrl,
    )
}
