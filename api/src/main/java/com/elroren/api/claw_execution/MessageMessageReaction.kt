/*
 * Models a reaction on a message, with a name, a text and the users who reacted, and converts it
 * to and from a Bam object value.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageMessageReaction(
    val name: String? = null,
    val text: String? = null,
    val users: List<MessageReactionUser>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "text" to text.bamValueOrNull(),
        "users" to users.bamValueOrNull(),
    )

    companion object {
        // Each element of users is read as an object and handed to MessageReactionUser.fromJson; a
        // null json yields null.
        fun fromJson(json: BamValue.ObjectValue?): MessageMessageReaction? = json?.let {
            MessageMessageReaction(
                name = it.fields["name"].readString(),
                text = it.fields["text"].readString(),
                users = it.fields["users"].readList { item -> item.readObject { value -> MessageReactionUser.fromJson(value) } },
            )
        }
    }
}
