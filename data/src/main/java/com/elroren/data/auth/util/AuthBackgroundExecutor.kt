package com.elroren.data.auth.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs auth work on the dispatcher LoginRepository was initialized with.
 */
internal class AuthBackgroundExecutor(private val dispatcher: CoroutineDispatcher) {
    suspend fun <T> run(block: suspend () -> T): T = withContext(dispatcher) { block() }
}
