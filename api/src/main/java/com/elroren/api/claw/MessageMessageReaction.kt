/*
 * Holds one reaction on a message as a name, a text and a list of users, and converts it between
 * Kotlin and BAM object form. fromJson rebuilds it field by field, and toJson writes the same
 * three keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class MessageMessageReaction(
    public val name: String? = null,
    public val text: String? = null,
    public val users: List<MessageReactionUser>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "text" to text.bamValueOrNull(),
        "users" to users.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MessageMessageReaction? {
            if (json == null) return null
            // Users are decoded by reading the list and then reading each element as an object
            // passed to MessageReactionUser.fromJson, so the nested type decides how each entry is
            // parsed.
            return MessageMessageReaction(
                name = json.fields["name"].readString(),
                text = json.fields["text"].readString(),
                users = json.fields["users"].readList { value ->
                    value.readObject { MessageReactionUser.fromJson(it) }
                },
            )
        }
    }
}
