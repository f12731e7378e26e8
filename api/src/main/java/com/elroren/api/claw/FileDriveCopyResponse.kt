/*
 * Carries the status code and message of a file drive copy reply and converts it to and from a
 * BamValue object. toJson and fromJson use the same "code" and "msg" keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class FileDriveCopyResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveCopyResponse? {
            // A null object gives a null response, not a response whose fields are all null.
            if (json == null) return null
            return FileDriveCopyResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
