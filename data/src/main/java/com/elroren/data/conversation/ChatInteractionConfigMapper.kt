package com.elroren.data.conversation

import com.elroren.api.claw.MessageGetMessageReactionConfigData
import com.elroren.api.claw.MessageQuickReplyConfigItem
import com.elroren.api.claw.MessageReactionConfigItem
import com.elroren.domain.conversation.ChatInteractionConfig
import com.elroren.domain.conversation.ChatQuickReply
import com.elroren.domain.conversation.ChatReactionOption

/**
 * A null receiver gives empty lists. Items with a blank or missing name are dropped.
 */
internal fun MessageGetMessageReactionConfigData?.toChatInteractionConfig(): ChatInteractionConfig =
    ChatInteractionConfig(
        reactionOptions = this?.reactionList
            .orEmpty()
            .mapNotNull { item ->
                val name = item.name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // A reaction needs both a non-blank name and non-blank text, or it is skipped.
                val text = item.text?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                ChatReactionOption(name = name, text = text)
            },
        quickReplyOptions = this?.quickReplyList
            .orEmpty()
            .mapNotNull { item ->
                val name = item.name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                ChatQuickReply(
                    name = name,
                    previewImageUrl = item.image?.takeIf { it.isNotBlank() },
                    animatedImageUrl = item.webp?.takeIf { it.isNotBlank() } ?: item.gif?.takeIf { it.isNotBlank() },
                )
            },
    )
