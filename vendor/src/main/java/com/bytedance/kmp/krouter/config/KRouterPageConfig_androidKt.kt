/*
 * Writes the immersion, transition and orientation settings of a KRoutePageConfig into a
 * KPlatformRouteConfig under the built-in keys; intoParams calls it last.
 */
@file:JvmName("KRouterPageConfig_androidKt")

package com.bytedance.kmp.krouter.config

import com.bytedance.kmp.krouter.KPlatformRouteConfig

fun KRoutePageConfig.platformIntoParams(routeConfig: KPlatformRouteConfig) {
    routeConfig.setParam(
        KROUTER_BUILTIN_IMMERSION_STATUS_BAR_KEY,
        immersionConfig.immersionStatusBar
    )

    // The navigation bar key is set only when a color is configured; with the default null it is
    // absent from the params.
    immersionConfig.navigationBarColor?.run {
        routeConfig.setParam(
            KROUTER_BUILTIN_NAVIGATION_BAR_TRANSPARENT_KEY,
            this
        )
    }
    routeConfig.setParam(
        KROUTER_BUILTIN_STATUS_BAR_COLOR_KEY,
        immersionConfig.statusBarColor
    )

    routeConfig.setParam(
        KROUTER_BUILTIN_AUTO_STATUS_BAR_DARK_MODE_ENABLED_KEY,
        immersionConfig.autoStatusBarDarkModeEnabled
    )

    routeConfig.setParam(
        KROUTER_BUILTIN_TRANSITION_TYPE_KEY,
        pageTransition.pageTransitionType.name
    )

    // Duration is sent as a Long, so the default 300 ms becomes 300L.
    routeConfig.setParam(
        KROUTER_BUILTIN_TRANSITION_DURATION_KEY,
        pageTransition.duration.toLong()
    )

    routeConfig.setParam(KROUTER_BUILTIN_FIXED_PORTRAIT_KEY, fixedPortrait)
}
