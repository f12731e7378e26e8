/*
 * Wraps a tracker as a zero-argument function that returns its current generation.
 */
package com.elroren.launcher

private class CurrentGenerationReference(
    private val receiver: AccountScopeInitializationTracker,
) : () -> Long {
    override fun invoke(): Long = receiver.currentGeneration()
}
