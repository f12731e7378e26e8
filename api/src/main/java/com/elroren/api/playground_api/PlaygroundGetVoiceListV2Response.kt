/*
 * Wraps one V2 voice-list page in an envelope with a status code and a message. The page itself is
 * parsed by PlaygroundGetVoiceListV2Data.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PlaygroundGetVoiceListV2Response(
    val data: PlaygroundGetVoiceListV2Data? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but written with bamInt64NumberOrNull and read with readInt64, so
     * its JSON form goes through the int64 number helpers rather than the plain string ones.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetVoiceListV2Response? {
            // A null input returns null, so callers must handle a missing envelope.
            if (json == null) return null
            return PlaygroundGetVoiceListV2Response(
                data = json.fields["data"].readObject(PlaygroundGetVoiceListV2Data.Companion::fromJson),
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
