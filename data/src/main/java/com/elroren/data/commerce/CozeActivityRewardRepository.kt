package com.elroren.data.commerce

/**
 * Fixed at true; nothing here switches it at runtime.
 */
internal const val ENABLE_DAILY_CHECK_CACHE = true
