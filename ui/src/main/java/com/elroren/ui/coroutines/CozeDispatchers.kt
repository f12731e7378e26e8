/*
 * Declares two static composition locals, each holding a coroutine dispatcher that an ancestor
 * must provide before any composable reads it.
 */
package com.elroren.ui.coroutines

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineDispatcher

/**
 * With no provider, reading this throws IllegalStateException from error.
 */
public val LocalCozeBackgroundDispatcher: ProvidableCompositionLocal<CoroutineDispatcher> =
    staticCompositionLocalOf { error("Coze background dispatcher is not provided") }

/**
 * This one has no default either.
 */
public val LocalCozeBlockingDispatcher: ProvidableCompositionLocal<CoroutineDispatcher> =
    staticCompositionLocalOf { error("Coze blocking dispatcher is not provided") }
