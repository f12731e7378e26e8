package com.elroren.feature.agent

// The request id is accepted but not used by the block.
private suspend fun launchActionBlock(
    @Suppress("UNUSED_PARAMETER") requestId: Long,
    block: suspend () -> NewAgentStoreAction,
): NewAgentStoreAction {
    // Runs inline in the caller's coroutine; exceptions from the block propagate unchanged.
    return block()
}
