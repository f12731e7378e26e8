/*
 * Pairing outcome: success flag, reported frameworks, adapter version, and an optional device.
 */
package com.elroren.domain.device

data class AgentPairResult(
    val paired: Boolean,
    val frameworks: List<NewAgentFramework>,
    val adapterVersion: String?,
    val device: LocalPairDevice? = null
)
