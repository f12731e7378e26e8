/*
 * Builds the activity's root composable. On each composition it reads the activity's launch state
 * and passes it to CozeSpaceApp, along with callbacks that clear the external home query and share
 * intent once they are consumed.
 */
package com.elroren

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.app.CozeSpaceApp
import com.elroren.launcher.CozeProductionRouteIntent

internal class MainActivityContent(
    private val activity: MainActivity,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val startDestination: CozeProductionRouteIntent? = activity.startDestination
        val externalOpenUrl = activity.externalOpenUrl
        val externalOpenUrlNativeMessageId = activity.externalOpenUrlNativeMessageId
        val externalHomeQuery = activity.externalHomeQuery
        val e2eTrackingEnabled = activity.e2eTrackingEnabled
        val externalLaunchRequestId = activity.externalLaunchRequestId
        // Remembered per activity, so the same lambda survives recompositions. It clears the query
        // only while it still equals the consumed one, so a different query set in the meantime is
        // kept.
        val onHomeQueryConsumed = remember(activity) {
            { consumed: String ->
                if (activity.externalHomeQuery == consumed) {
                    activity.externalHomeQuery = null
                }
            }
        }
        val externalShareIntent = activity.externalShareIntent
        val onShareIntentConsumed = remember(activity) {
            { consumed: Intent ->
                if (activity.externalShareIntent === consumed) {
                    activity.externalShareIntent = null
                }
            }
        }
        CozeSpaceApp(
            startDestination = startDestination,
            externalOpenUrl = externalOpenUrl,
            externalOpenUrlNativeMessageId = externalOpenUrlNativeMessageId,
            externalHomeQuery = externalHomeQuery,
            e2eTrackingEnabled = e2eTrackingEnabled,
            externalLaunchRequestId = externalLaunchRequestId,
            onExternalHomeQueryConsumed = onHomeQueryConsumed,
            externalShareIntent = externalShareIntent,
            onExternalShareIntentConsumed = onShareIntentConsumed,
            onOpenIonicHistory = activity::openIonicHistory,
        )
    }
}
