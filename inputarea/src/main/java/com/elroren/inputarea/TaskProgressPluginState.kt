/*
 * Pairs an expanded flag with an optional progress snapshot; by default the flag is off and there
 * is no snapshot.
 */
package com.elroren.inputarea

data class TaskProgressPluginState(
    val expanded: Boolean = false,
    val snapshot: TaskProgressSnapshot? = null,
)
