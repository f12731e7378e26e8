/*
 * Flattens a KRoutePageConfig into the keyed params of a KPlatformRouteConfig and defines the
 * built-in keys used for that. intoParams writes the caller's exteraMap entries first, then the
 * background-transparency flag, then hands off to platformIntoParams for the immersion, transition
 * and orientation keys. Every built-in key uses the PageTransitionKeyType alias, which is plain
 * String.
 */
@file:JvmName("KRoutePageConfigKt")

package com.bytedance.kmp.krouter.config

import com.bytedance.kmp.krouter.KPlatformRouteConfig

/*
* 将 KRoutePageConfig 转换为 KPlatformRouteConfig 的 params 参数
* */
fun KRoutePageConfig.intoParams(routeConfig: KPlatformRouteConfig) {

    // Extra entries go in before any built-in key, so a built-in key repeated in exteraMap is set
    // again afterwards with the config's own value.
    exteraMap.forEach { (key, value) ->
        routeConfig.setParam(key, value)
    }

    routeConfig.setParam(KROUTER_BUILTIN_PAGE_BACKGROUND_TRANSPARENT_KEY, isBackgroundTransparent)

    this.platformIntoParams(routeConfig)
}

typealias PageTransitionKeyType = String

// ---- 内建功能 ----//
const val KROUTER_BUILTIN_NAVIGATION_BAR_TRANSPARENT_KEY: PageTransitionKeyType =
    ("krouter-builtin_navigation_bar_transparent_key")

const val KROUTER_BUILTIN_IMMERSION_STATUS_BAR_KEY: PageTransitionKeyType =
    "krouter-builtin_immersion_status_bar_key"

const val KROUTER_BUILTIN_STATUS_BAR_COLOR_KEY: PageTransitionKeyType =
    ("krouter-builtin_status_bar_color_key")

const val KROUTER_BUILTIN_AUTO_STATUS_BAR_DARK_MODE_ENABLED_KEY: PageTransitionKeyType =
    ("krouter-builtin_auto_status_bar_dark_mode_enabled_key")

const val KROUTER_BUILTIN_TRANSITION_TYPE_KEY: PageTransitionKeyType =
    ("krouter-builtin_transition_type_key")
const val KROUTER_BUILTIN_TRANSITION_DURATION_KEY: PageTransitionKeyType =
    ("krouter-builtin_transition_duration_key")

const val KROUTER_BUILTIN_PAGE_BACKGROUND_TRANSPARENT_KEY: PageTransitionKeyType =
    ("krouter-builtin_page_background_transparent_key")

const val KROUTER_BUILTIN_FIXED_PORTRAIT_KEY: PageTransitionKeyType =
    ("krouter-builtin_fixed_portrait_key")
