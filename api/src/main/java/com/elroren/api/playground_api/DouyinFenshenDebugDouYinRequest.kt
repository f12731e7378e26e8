/*
 * Carries the bot identifier for a debug deploy request and maps it to and from a Bam object under
 * the single key bot_id.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DouyinFenshenDebugDouYinRequest(
    public val botId: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
    )

    public companion object {
        // Null input returns null instead of a request with a null botId, so callers can tell the
        // two cases apart.
        public fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenDebugDouYinRequest? {
            json ?: return null
            return DouyinFenshenDebugDouYinRequest(
                botId = readString(json.fields["bot_id"]),
            )
        }
    }
}
