/*
 * Numbers requests so stale responses can be ignored: take nextGeneration before starting, then
 * check isCurrent when the result arrives.
 */
package com.elroren.feature.agent

class AgentSkillRequestGate {
    private var generation: Long = 0

    val currentGeneration: Long
        get() = generation

    fun nextGeneration(): Long {
        generation += 1
        return generation
    }

    fun isCurrent(requestGeneration: Long): Boolean {
        return requestGeneration == generation
    }
}
