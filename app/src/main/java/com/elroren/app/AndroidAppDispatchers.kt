/*
 * Android dispatcher choices for the shared runtime: Default for background work, IO for blocking
 * calls, and an immediate Main dispatcher.
 */
package com.elroren.app

import com.elroren.runtime.coroutines.AppDispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val androidAppDispatchers = AppDispatchers(
    background = Dispatchers.Default,
    blocking = Dispatchers.IO,
)

val AndroidMainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate
