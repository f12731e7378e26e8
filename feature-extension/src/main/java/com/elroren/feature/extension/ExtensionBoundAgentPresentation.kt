/*
 * Holds how many bound agents are shown and how many overflow past that.
 */
package com.elroren.feature.extension

data class ExtensionBoundAgentPresentation(
    val visibleAgentCount: Int,
    val overflowCount: Int,
)
