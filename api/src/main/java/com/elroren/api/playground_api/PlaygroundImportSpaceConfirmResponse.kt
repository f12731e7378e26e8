/*
 * Wraps a status reply made of a numeric code and a message, read from and written to the BAM keys
 * code and msg.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PlaygroundImportSpaceConfirmResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * code is typed Double rather than Int, so callers that check it must compare against
         * Double values.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundImportSpaceConfirmResponse? {
            if (json == null) return null
            return PlaygroundImportSpaceConfirmResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
}
