package com.elroren.feature.chat

/**
 * Whether inline code is measured using line bounds on Android.
 */
internal val ChatInlineCodeUsesLineBounds: Boolean = false
