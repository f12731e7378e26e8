/*
 * Holds one reaction: the claw id, the reaction time and the content state, converted to and from
 * a BamValue object under snake_case keys. The id and time are kept as String, read with readInt64
 * and written back with bamInt64NumberOrNull. reaction_content goes through
 * CommonReactionContent.fromJson, which gives null when the number matches no entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

public data class CommonReactionInfo(
    /** claw id */
    public val clawId: String? = null,
    /** Reaction time. */
    public val reactionTime: String? = null,
    public val reactionContent: CommonReactionContent? = null,
) : BamJsonSerializable {
    public companion object {
        /**
         * A null object gives null. Any other object always gives an instance, and any key that is
         * absent leaves its property null.
         */
        public fun fromJson(json: BamValue.ObjectValue?): CommonReactionInfo? {
            if (json == null) return null
            return CommonReactionInfo(
                clawId = readInt64(json.fields["claw_id"]),
                reactionTime = readInt64(json.fields["reaction_time"]),
                reactionContent = CommonReactionContent.fromJson(json.fields["reaction_content"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to clawId.bamInt64NumberOrNull(),
        "reaction_time" to reactionTime.bamInt64NumberOrNull(),
        "reaction_content" to reactionContent.bamValueOrNull(),
    )
}
