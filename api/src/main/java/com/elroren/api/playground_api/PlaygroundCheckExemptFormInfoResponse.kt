/*
 * Carries the reply of an exempt-form check as a data object, a boolean code and a message, and
 * converts it to and from the Bam JSON object model. toJson and fromJson use the same three keys,
 * so a value written by one is read back by the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundCheckExemptFormInfoResponse (

    val data: PlaygroundCheckExemptFormInfo? = null,

    val code: Boolean? = null,

    val msg: String? = null

) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        /**
         * A null object gives null, and an absent key leaves the matching field null.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCheckExemptFormInfoResponse? {
            if (json == null) return null
            return PlaygroundCheckExemptFormInfoResponse(
                data = readObject(json.fields["data"]) { PlaygroundCheckExemptFormInfo.fromJson(it) },
                code = readBoolean(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

}
