/*
 * Holds a response envelope made of a nested data object, a code and a message, and converts it to
 * and from a BamValue object tree. fromJson builds the nested part through
 * PlaygroundProduceBotData.fromJson, and toJson writes the same three keys back.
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

data class PlaygroundProduceBotResponse(
    val data: PlaygroundProduceBotData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is held as a String, but it is written through the int64 helper here and read back with
     * readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(this.data),
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundProduceBotResponse? {
            // A null object yields a null response, not an empty one, so callers must handle a
            // missing envelope.
            if (json == null) return null
            return PlaygroundProduceBotResponse(
                data = readObject(json.fields["data"]) { PlaygroundProduceBotData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
