/*
 * Carries the reaction and quick-reply configuration lists for a message. toJson writes both lists
 * under snake_case keys. fromJson rebuilds each list one element at a time through the item type's
 * own fromJson, so the keys in both methods must stay in step.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class MessageGetMessageReactionConfigData(
    val reactionList: List<MessageReactionConfigItem>? = null,
    val quickReplyList: List<MessageQuickReplyConfigItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "reaction_list" to bamValueOrNull(reactionList),
            "quick_reply_list" to bamValueOrNull(quickReplyList)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageReactionConfigData? {
            // A null object gives null. A present object always gives an instance, even when both
            // list keys are absent.
            if (json == null) return null
            return MessageGetMessageReactionConfigData(
                reactionList = readList(json.fields["reaction_list"]) { readObject(it) { item -> MessageReactionConfigItem.fromJson(item) } },
                quickReplyList = readList(json.fields["quick_reply_list"]) { readObject(it) { item -> MessageQuickReplyConfigItem.fromJson(item) } }
            )
        }
    }
}
