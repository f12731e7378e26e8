/*
 * Runs the optional conversation refresh; a null callback means nothing happens.
 */
package com.elroren.launcher

private suspend fun refreshConversationsIfAny(conversationRefresh: (suspend () -> Unit)?) {
    conversationRefresh?.invoke()
}
