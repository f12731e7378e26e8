/*
 * A run of chat messages with a collapsed flag; defaultOpen is false unless given.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessage

data class BuilderStepBlock(
    val messages: List<CodingChatMessage>,
    val collapsed: Boolean,
    val defaultOpen: Boolean = false
)
