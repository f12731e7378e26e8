/*
 * Wraps a code, a message and a nested PlaygroundBindVolcanoTrnData payload, converting them to
 * and from a BamValue object. The data payload is parsed through
 * PlaygroundBindVolcanoTrnData.fromJson and written back through bamValueOrNull.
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

data class PlaygroundBindVolcanoTrnResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: PlaygroundBindVolcanoTrnData? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBindVolcanoTrnResponse? {
            if (json == null) return null
            // Unlike msg, code is read with readInt64 and written with bamInt64NumberOrNull, so a
            // change to either side must be made to both.
            return PlaygroundBindVolcanoTrnResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { PlaygroundBindVolcanoTrnData.fromJson(it) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
}
