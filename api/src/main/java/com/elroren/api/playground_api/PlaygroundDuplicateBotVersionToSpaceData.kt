/*
 * Holds the single bot_id returned by a duplicate-to-space call and converts it to and from a
 * BamValue object; the Response class builds it from its "data" field.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundDuplicateBotVersionToSpaceData(
    public val botId: String? = null,
) : BamJsonSerializable {
    /**
     * The "bot_id" key must match the one read in fromJson, or a round trip loses the id.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to botId.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundDuplicateBotVersionToSpaceData? {
            if (json == null) {
                return null
            }
            return PlaygroundDuplicateBotVersionToSpaceData(
                botId = json.fields["bot_id"].readString(),
            )
        }
    }
}
