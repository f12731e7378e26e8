/*
 * Fixes the dispatchers for UI work (main, immediate) and background work (Default).
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val InputAreaUiDispatcher: CoroutineDispatcher
    get() = Dispatchers.Main.immediate

val InputAreaBackgroundDispatcher: CoroutineDispatcher = Dispatchers.Default
