/*
 * One endSession teardown: its generation, the detached scope, the cleanups to run, and the result
 * shared with waiting callers.
 */
package com.elroren.data.auth.session

import kotlinx.coroutines.CompletableDeferred

internal data class AccountSessionTransition(
    val generation: Long,
    val detachedScope: SessionScope?,
    val cleanupSnapshot: List<AccountSessionCleanupEntry>,
    val completion: CompletableDeferred<AccountSessionEndResult>,
)
