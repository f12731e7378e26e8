/*
 * Wraps the auth link result in an envelope of data, code and msg, and converts it to and from a
 * BamValue object. The nested "data" object is decoded by
 * PlaygroundCozeProCopyGenerateAuthLinkData.fromJson, so both classes must agree on the
 * "auth_code" key.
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

data class PlaygroundCozeProCopyGenerateAuthLinkResponse(
    val data: PlaygroundCozeProCopyGenerateAuthLinkData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null json. The three keys are then read separately from
        // json.fields, with "data" handed to the nested class's decoder.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCozeProCopyGenerateAuthLinkResponse? {
            if (json == null) {
                return null
            }
            return PlaygroundCozeProCopyGenerateAuthLinkResponse(
                data = readObject(json.fields["data"]) { value -> PlaygroundCozeProCopyGenerateAuthLinkData.fromJson(value) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
