/*
 * Models each row of the builder chat list as either one chat message or a group of step blocks,
 * and gives every row a key, a sender group key and a content type.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessage

sealed interface BuilderChatListItem {
    val key: String
    val senderGroupKey: String
    val contentType: BuilderChatListContentType

    data class StepGroup(
        val groupKey: String,
        val blocks: List<BuilderStepBlock>,
        val showAllStepsHeader: Boolean,
        val defaultOpen: Boolean,
        val isGroupInConversation: Boolean,
    ) : BuilderChatListItem {
        /**
         * Needs a non-empty blocks list whose first block has a message, or building the item
         * throws NoSuchElementException.
         */
        private val firstMessage = blocks.first().messages.first()
        /**
         * For groupKey "g1" and first message id "m5" this gives "steps-g1-m5", while Message rows
         * use the bare id.
         */
        override val key: String = "steps-$groupKey-${firstMessage.id}"
        override val senderGroupKey: String = firstMessage.senderGroupKey
        override val contentType: BuilderChatListContentType = BuilderChatListContentType.StepGroup
    }

    data class Message(
        val message: CodingChatMessage,
    ) : BuilderChatListItem {
        override val key: String = message.id
        override val senderGroupKey: String = message.senderGroupKey
        override val contentType: BuilderChatListContentType = BuilderChatListContentType.Message
    }
}
