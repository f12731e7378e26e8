/*
 * Builds the opening hook for a route page: when asked, it composes the page content off-screen at
 * screen width and a computed height, then stores the page and view through
 * KRouteParamSingletonManager. The returned handle's onOpen finishes a pausable precomposition,
 * and its onDispose disposes the view and clears the string-param container. OnBackHandled runs
 * SmartBackHandler inside OnPreComposeUsed. SmartBackHandler keeps one SmartBackHandlerCallback
 * registered with the back dispatcher until the effect is disposed.
 */
package com.bytedance.kmp.krouter

import android.view.View
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.precompose.OnPreComposeUsed
import androidx.compose.ui.precompose.PausablePreComposeView
import androidx.compose.ui.precompose.PreComposePhase
import androidx.compose.ui.precompose.PreComposeView
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.bytedance.kmp.common.context.IUIContext
import com.bytedance.kmp.common.context.PlatformContext
import com.bytedance.kmp.spi.KmpServiceManager

@OptIn(DelicateApi::class)
internal fun preOpenHook(
    routerPage: KRoutePage,
    routeConfig: KPlatformRouteConfig,
    isPrecompose: Boolean,
    pausable: Boolean
): KRoutePrecomposeHandle? {
    // Without precomposition the view is null, so the handle's onDispose only clears the params
    // and onOpen does nothing.
    val precomposeView = if (isPrecompose) {
        val context =
            routeConfig.context?.context ?: error("context is null")
        routerPage.platformContext = PlatformContext(context)
        (if (pausable) {
            PausablePreComposeView(context, pausable = true)
        } else {
            PreComposeView(context)
        }).apply {
            val uiContext = KmpServiceManager.get(IUIContext::class)!!
            val screenWidth = uiContext.getScreenWidth()
            val screenHeight = uiContext.getScreenHeight()
            // With immersionStatusBar the full screen height is used; otherwise, for example, a
            // height of 2400 with a status bar of 80 and a navigation bar of 120 gives 2200.
            var containerHeight = if (routerPage.pageConfig().immersionConfig.immersionStatusBar) {
                screenHeight
            } else {
                screenHeight - (uiContext.getStatusBarHeightSync() + uiContext.getNavigationBarHeightSync())
            }
            // Both specs are EXACTLY, so the content is measured at a fixed screen width and the
            // computed container height.
            precompose(
                View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(containerHeight, View.MeasureSpec.EXACTLY),
                true, PreComposePhase.DRAW
            ) {
                routerPage.contentWrapper()
            }
        }
    } else {
        null
    }
    // precomposeView may be null here when isPrecompose is false.
    KRouteParamSingletonManager.setKRouterPageIntoParam(routeConfig, routerPage, precomposeView)
    return KRoutePrecomposeHandle().apply {
        onDispose = {
            precomposeView?.dispose()
            val stringParams = KRouteParamSingletonManager.getBundleParamNotRemove(routeConfig.stringParams)
            stringParams?.clear() //这里清理下stringParam的单例容器
        }
        // Only a pausable view is forced to finish; a plain PreComposeView needs no extra step on
        // open.
        onOpen = {
            if (precomposeView is PausablePreComposeView) {
                precomposeView.completeImmediately()
            }
        }
    }
}

@Composable
internal fun OnBackHandled(onBack: () -> Boolean) {
    OnPreComposeUsed {
        SmartBackHandler(onBack)
    }
}

@Composable
internal fun SmartBackHandler(
    onBack: () -> Boolean
) {
    // rememberUpdatedState lets the single remembered callback always call the latest onBack
    // lambda.
    val currentOnBack = rememberUpdatedState(onBack)
    val owner = LocalLifecycleOwner.current
    val backDispatcher = checkNotNull(LocalOnBackPressedDispatcherOwner.current) {
        "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
    }.onBackPressedDispatcher
    // We always want the same callback instance to avoid removing/adding a callback
    // every recomposition, so we always keep one in `remember { } and delegate behavior
    // to the lambda inside
    val backCallback = remember {
        SmartBackHandlerCallback(backDispatcher, currentOnBack)
    }
    // Keyed on owner and dispatcher, so a change to either removes the old registration and adds
    // the callback again.
    DisposableEffect(owner, backDispatcher) {
        backDispatcher.addCallback(owner, backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}
