/*
 * Passes the transition's generation to failTransition and returns its Boolean result.
 */
package com.elroren.data.auth.session

internal suspend fun AccountSessionLifecycle.switchAccountFailure(transition: AccountSessionEndResult): Boolean {
    return failTransition(transition.generation)
}
