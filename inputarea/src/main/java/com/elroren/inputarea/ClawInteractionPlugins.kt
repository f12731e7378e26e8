/*
 * Bundles the input-area plugin list with an optional task-progress source.
 */
package com.elroren.inputarea

internal data class ClawInteractionPlugins(
    val plugins: List<InputAreaPlugin>,
    val taskProgressSource: ClawTaskProgressSource?,
)
