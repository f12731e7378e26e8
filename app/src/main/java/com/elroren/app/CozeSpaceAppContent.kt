/*
 * Maps Android launch inputs onto the production launcher runtime, composed inside CozeRuntimeApp.
 * SpaceRoot passes the start destination, external open URL, native message id and share request
 * into CozeProductionRuntimeApp. It supplies callbacks that report back to the caller only when
 * the launcher signals the current external launch id; the home query or the share is then marked
 * consumed. History route changes become paths for onOpenIonicHistory, and closing starts
 * GalleryActivity.
 */
package com.elroren.app

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.elroren.app.navigation.AndroidConversationRoutePersistence
import com.elroren.launcher.AppRoute
import com.elroren.launcher.CozeAppStartupFmpMeasurement
import com.elroren.launcher.CozeAppearanceController
import com.elroren.launcher.CozeExternalShareRequest
import com.elroren.launcher.CozeFeatureFlagProvider
import com.elroren.launcher.CozeProductionAuthPlatform
import com.elroren.launcher.CozeProductionEnvironment
import com.elroren.launcher.CozeProductionRuntimeApp
import com.elroren.launcher.CozeRuntimeApp
import com.elroren.platform.android.AndroidCozeRuntimeDepend
import com.elroren.runtime.coroutines.AppDispatchers
import com.elroren.ui.gallery.GalleryActivity

/**
 * 接入 com.elroren.launcher production 运行时入口。
 */
@Composable internal fun SpaceRoot(
    runtime: AndroidCozeRuntimeDepend,
    environment: CozeProductionEnvironment,
    appDispatchers: AppDispatchers,
    authPlatform: CozeProductionAuthPlatform,
    appearanceController: CozeAppearanceController,
    productionInputs: AndroidProductionLaunchInputs<Intent>,
    externalLaunchRequestId: Int,
    externalOpenUrl: String?,
    externalOpenUrlNativeMessageId: String?,
    externalShareRequest: CozeExternalShareRequest?,
    externalShareCheckInProgress: Boolean,
    onExternalHomeQueryConsumed: (String) -> Unit,
    onExternalShareConsumed: () -> Unit,
    featureFlags: CozeFeatureFlagProvider,
    conversationRoutePersistence: AndroidConversationRoutePersistence,
    onOpenIonicHistory: (String) -> Unit,
    feedbackScreenshotPreview: @Composable (ByteArray) -> Unit,
    claimColdStartFmp: () -> CozeAppStartupFmpMeasurement?,
    context: Context = LocalContext.current,
) {
    // The same runtime is handed to the outer wrapper and to CozeProductionRuntimeApp, so both
    // levels use one runtime instance.
    CozeRuntimeApp(runtime = runtime) {
        // externalLaunchRequestId serves as the request id for the open URL, the home query and
        // the share intent, so one launch id ties all three together.
        // claimColdStartFmp is not passed here: the launcher reads the cold-start FMP from
        // CozeProductionEnvironment.appStartupFmpProvider.
        CozeProductionRuntimeApp(
            runtime = runtime,
            environment = environment,
            appDispatchers = appDispatchers,
            authPlatform = authPlatform,
            appearanceController = appearanceController,
            initialRouteUrl = productionInputs.startDestination?.canonicalRoute,
            initialRouteIntent = productionInputs.startDestination,
            routeRequestId = externalLaunchRequestId,
            initialSidebarTab = externalOpenUrl,
            initialSidebarTabRequestId = externalLaunchRequestId,
            initialChatId = externalOpenUrlNativeMessageId,
            initialShareText = productionInputs.externalHomeQuery,
            shareRequestVersion = externalLaunchRequestId,
            shareRequest = externalShareRequest,
            openShareOnLaunch = externalShareCheckInProgress,
            onClose =
                remember(context)
                {
                    {
                        // remember(context) keeps one lambda across recompositions until the
                        // context changes; each close starts a fresh GalleryActivity from that
                        // context.
                        context.startActivity(
                            Intent(context, GalleryActivity::class.java)
                        )
                    }
                },
            onPermissionChanged =
                remember(
                        externalLaunchRequestId,
                        productionInputs,
                        onExternalHomeQueryConsumed,
                    )
                {
                    { requestId: Int ->
                        if (requestId == externalLaunchRequestId) {
                            // Acts only when the reported id equals the current launch id. For
                            // example, a report of 3 after the id has moved to 4 does nothing. The
                            // lambda is re-remembered whenever the id, the inputs or the callback
                            // change, so the comparison uses the latest id.
                            val homeQuery = productionInputs.externalHomeQuery
                            // A launch without a home query matches the id but leaves
                            // onExternalHomeQueryConsumed uncalled.
                            if (homeQuery != null) {
                                onExternalHomeQueryConsumed(homeQuery)
                            }
                        }
                    }
                },
            onBack =
                remember(
                        externalLaunchRequestId,
                        productionInputs,
                        onExternalShareConsumed,
                    )
                {
                    { requestId: Int ->
                        if (requestId == externalLaunchRequestId) {
                            // Same request id check as the home query; the caller marks the share
                            // Intent handled, and a null share skips it.
                            if (productionInputs.externalShare != null) {
                                // Unlike the home query path, no value is passed back; the caller
                                // only learns that the share for this launch id was handled.
                                onExternalShareConsumed()
                            }
                        }
                    }
                },
            featureFlagProvider = featureFlags,
            routePersistence = conversationRoutePersistence,
            onRouteChanged =
                remember(onOpenIonicHistory)
                {
                    { route: AppRoute ->
                        when (route)
                        {
                            // History opens the fixed session-list path, while LegacyHistory
                            // forwards the start route it carries.
                            AppRoute.History ->
                                onOpenIonicHistory("/session-list")
                            is AppRoute.LegacyHistory -> onOpenIonicHistory(route.startRoute)
                        }
                    }
                },
            onImagePicked = feedbackScreenshotPreview,
        )
    }
}

/**
 * Reads the pending share request held in the state; null means no share is waiting.
 */
private fun cozeSpaceAppExternalShareRequest(
    externalShareRequestState: MutableState<CozeExternalShareRequest?>,
): CozeExternalShareRequest?
{
    return externalShareRequestState.value
}
