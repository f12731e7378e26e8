/*
 * Holds a sampling switch, a rate and optional conditional rules.
 */
package com.elroren.runtime.stability

public data class SlardarSamplingRule(
    val enabled: Boolean,
    val rate: Double,
    val conditionalRules: List<SlardarConditionalRule> = emptyList(),
)
