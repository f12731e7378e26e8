/*
 * Groups a display kind, verb and target string, with an optional action that defaults to null.
 */
package com.elroren.feature.chat

internal data class FormalDisplayToolConfig(
    val kind: ChatExecutionDisplayKind,
    val verb: String,
    val target: String,
    val action: ChatExecutionToolTarget? = null,
)
