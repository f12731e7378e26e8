/*
 * Describes one reaction option by name and text, the same two keys MessageMessageReaction reads,
 * and converts it between this class and a BAM object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class MessageReactionConfigItem(
    public val name: String? = null,
    public val text: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "text" to text.bamValueOrNull(),
    )

    public companion object {
        // Only the name and text keys are looked up in json.fields, so any other keys in the
        // object are ignored.
        public fun fromJson(json: BamValue.ObjectValue?): MessageReactionConfigItem? {
            if (json == null) return null
            return MessageReactionConfigItem(
                name = json.fields["name"].readString(),
                text = json.fields["text"].readString(),
            )
        }
    }
}
