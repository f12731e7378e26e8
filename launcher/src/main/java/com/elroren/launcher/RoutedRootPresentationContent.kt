/*
 * Composes the launcher's root presentation layer. A web-container effect receives the navigator
 * and route mapper first. A same-window overlay host then stacks the navigation host, an optional
 * upgrade-payment overlay, the plugin floating host, a rating prompt and the native web session
 * portal. Rating-prompt routes pass through mapProductionRoute before navigator.open. Children of
 * the Box are drawn in declaration order, so later ones appear above earlier ones.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.feature.chat.ChatA2uiAudioPlaybackOwnerProvider
import com.elroren.ui.components.foundation.CozeSameWindowOverlayHost
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPriority
import com.elroren.web.presentation.WebContainerRouteBinding

/**
 * Bundles every dependency of the root screen so that invoke can be called as a composable with no
 * arguments.
 */
internal class RoutedRootPresentationContent(
    private val webContainer: WebContainerRouteBinding,
    private val navigator: CozeProductionNavigator,
    private val mapProductionRoute: (String) -> String,
    private val ratingPromptHost: @Composable (onRoute: (String) -> Unit) -> Unit,
    private val nativeWebSessionPortal: @Composable () -> Unit,
    private val stabilityMonitor: CozeStabilityPageMonitorHandle,
    private val productionNavHost: CozeProductionNavHost,
    private val upgradePaymentOverlaySession: CozeUpgradePaymentOverlaySession?,
    private val pluginSessionHost: CozeProductionPluginSessionHost,
    private val supportsScaledPluginSurfacePreview: Boolean,
    private val upgradePaymentOverlayController: CozeUpgradePaymentOverlayController,
) {
    @Composable
    operator fun invoke() {
        // Composed before the overlay host, with the same navigator and route mapper that onRoute
        // uses below.
        WebContainerPresentationEffect(
            webContainer = webContainer,
            navigator = navigator,
            mapProductionRoute = mapProductionRoute,
        )
        CozeSameWindowOverlayHost(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The whole Box, including the navigation host, payment overlay and plugin host, is
            // composed inside this provider.
            ChatA2uiAudioPlaybackOwnerProvider {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CozeCurrentAppearanceTheme {
                    }
                    // Only the navigation host subtree reads this controller through the
                    // composition local, while the stable overlay below is handed the same
                    // controller directly.
                    CompositionLocalProvider(
                        LocalCozeUpgradePaymentOverlayController provides upgradePaymentOverlayController,
                    ) {
                        // The stability monitor's modifier is attached to the navigation host
                        // itself.
                        CozeProductionNavigationHost(
                            host = productionNavHost,
                            modifier = stabilityMonitor.modifier,
                        )
                    }
                    // When there is no session, no payment overlay portal is composed at all.
                    upgradePaymentOverlaySession?.let {
                        CozeSameWindowOverlayPortal(
                            priority = CozeSameWindowOverlayPriority.Elevated,
                        ) {
                            CozeUpgradePaymentStableOverlay(
                                host = productionNavHost,
                                controller = upgradePaymentOverlayController,
                                session = it,
                            )
                        }
                    }
                    // Declared last in the Box, so it draws above the navigation host.
                    CozeProductionPluginFloatingHost(
                        host = pluginSessionHost,
                        presentPluginModalOverNativeWeb = supportsScaledPluginSurfacePreview,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
            // Keyed on navigator and mapProductionRoute, so the same lambda instance survives
            // recompositions until either key changes; for example, route "x" becomes
            // navigator.open(mapProductionRoute("x")).
            val onRoute = remember(navigator, mapProductionRoute) {
                { route: String -> navigator.open(mapProductionRoute(route)) }
            }
            ratingPromptHost(onRoute)
            CozeSameWindowOverlayPortal(
                priority = CozeSameWindowOverlayPriority.Elevated,
            ) {
            }
            // Composed last inside the overlay host, after the rating prompt.
            nativeWebSessionPortal()
        }
    }
}
