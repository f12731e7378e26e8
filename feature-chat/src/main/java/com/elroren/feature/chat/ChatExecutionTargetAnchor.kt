/*
 * An anchor is either the single Root or an indexed Process or Resource.
 */
package com.elroren.feature.chat

sealed interface ChatExecutionTargetAnchor {
    data object Root : ChatExecutionTargetAnchor

    data class Process(
        val index: Int,
    ) : ChatExecutionTargetAnchor

    data class Resource(
        val index: Int,
    ) : ChatExecutionTargetAnchor
}
