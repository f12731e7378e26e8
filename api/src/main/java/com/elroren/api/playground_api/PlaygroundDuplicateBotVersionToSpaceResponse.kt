/*
 * Wraps the reply to a duplicate-to-space call: a nested Data object plus code and msg, converted
 * to and from BamValue. fromJson passes the "data" field through readObject to
 * PlaygroundDuplicateBotVersionToSpaceData.fromJson, and toJson nests data the same way.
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

public data class PlaygroundDuplicateBotVersionToSpaceResponse(
    public val data: PlaygroundDuplicateBotVersionToSpaceData? = null,
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String here but is written with bamInt64NumberOrNull and read back with readInt64,
     * so on the JSON side it is handled as a 64-bit integer.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundDuplicateBotVersionToSpaceResponse? {
            if (json == null) {
                return null
            }
            return PlaygroundDuplicateBotVersionToSpaceResponse(
                data = json.fields["data"].readObject { PlaygroundDuplicateBotVersionToSpaceData.fromJson(it) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
