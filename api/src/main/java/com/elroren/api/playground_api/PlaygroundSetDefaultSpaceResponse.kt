/*
 * Carries a code and a message between this Kotlin type and a BamValue object, with toJson and
 * fromJson sharing the keys code and msg.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundSetDefaultSpaceResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code stays a String here, yet it is written through bamInt64NumberOrNull and read back
     * through readInt64, the 64-bit integer helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSetDefaultSpaceResponse? {
            // A null input yields null rather than an empty response.
            if (json == null) return null
            return PlaygroundSetDefaultSpaceResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
