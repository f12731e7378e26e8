/*
 * Exposes a module-internal dispatcher for auth background work, backed by Dispatchers.Default.
 */
package com.elroren.data.auth

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal val authBackgroundDispatcher: CoroutineDispatcher = Dispatchers.Default
