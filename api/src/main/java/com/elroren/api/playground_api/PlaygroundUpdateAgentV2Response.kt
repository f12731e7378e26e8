/*
 * Maps an update-agent reply between a BamValue object and this class. toJson writes data, code
 * and msg under the same keys that fromJson reads them from, and the nested data object is parsed
 * by PlaygroundUpdateAgentData.fromJson.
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

data class PlaygroundUpdateAgentV2Response(
    val data: PlaygroundUpdateAgentData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String, but it is written with bamInt64NumberOrNull and read with
     * readInt64, so in JSON it is a 64-bit number and not text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateAgentV2Response? {
            // A null input object gives a null result, not an instance with every field null.
            if (json == null) return null
            return PlaygroundUpdateAgentV2Response(
                data = json.fields["data"].readObject { PlaygroundUpdateAgentData.fromJson(it) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
