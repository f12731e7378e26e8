/*
 * Defines the string keys for the router's built-in page options, covering background, bar colours
 * and transparency, orientation, immersion, transitions, interop, launch mode and context.
 */
package com.bytedance.kmp.krouter

internal const val KROUTER_PAGE_BACKGROUND_TRANSPARENT_KEY =
  "krouter-builtin_page_background_transparent_key"

internal const val KROUTER_URL_PATH_KEY = "krouter-builtin_url_path_key"

internal const val KROUTER_URI_KEY = "krouter-builtin_uri_key"

internal const val KROUTER_NAVIGATION_BAR_TRANSPARENT_KEY =
  "krouter-builtin_navigation_bar_transparent_key"

internal const val KROUTER_STATUS_BAR_COLOR_KEY =
  "krouter-builtin_status_bar_color_key"

internal const val KROUTER_FIXED_PORTRAIT_KEY =
  "krouter-builtin_fixed_portrait_key"

internal const val KROUTER_CONTEXT_KEY =
  "krouter-builtin_context_key"

/**
 * The stored text names an auto status bar dark mode flag, not the constant's own name, so code
 * must always refer to the constant.
 */
internal const val KROUTER_IMMERSION_AUTO_MODE_ENABLE_KEY =
  "krouter-builtin_auto_status_bar_dark_mode_enabled_key"

internal const val KROUTER_IMMERSION_LAYOUT_FULL_SCREEN_KEY =
  "krouter-builtin_layout_full_screen_key"

internal const val KROUTER_TRANSITION_TYPE_KEY =
  "krouter-builtin_transition_type_key"

internal const val KROUTER_TRANSITION_DURATION_KEY =
  "krouter-builtin_transition_duration_key"

internal const val KROUTER_IMMERSION_STATUS_BAR_KEY =
  "krouter-builtin_immersion_status_bar_key"

internal const val KROUTER_ENABLE_INTEROP_KEY =
  "krouter-builtin_enable_interop_key"

internal const val KROUTER_USE_CAPI_KEY =
  "krouter-builtin_use_capi_key"

internal const val KROUTER_FROM_KMP_KEY =
  "krouter-builtin_is_from_kmp_key"

internal const val KROUTER_LAUNCH_MODE_KEY =
  "krouter-builtin_launch_mode_key"

/**
 * Each key above starts with this prefix followed by an underscore, but the keys write it out in
 * full.
 */
private const val PRE_KROUTER_BUILTIN = "krouter-builtin"
