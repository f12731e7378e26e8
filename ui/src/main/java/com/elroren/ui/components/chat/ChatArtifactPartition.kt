/*
 * Holds visible and overflow lists that share element type T.
 */
package com.elroren.ui.components.chat

data class ChatArtifactPartition<T>(
    val visible: List<T>,
    val overflow: List<T>,
)
