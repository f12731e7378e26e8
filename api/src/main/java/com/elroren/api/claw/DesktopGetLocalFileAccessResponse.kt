/*
 * Maps a response envelope of a numeric code, a message and nested local-file-access data to and
 * from the ObjectValue tree. toJson and fromJson use the same three keys, so a value written by
 * one can be read back by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DesktopGetLocalFileAccessResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: DesktopGetLocalFileAccessData? = null,
) : BamJsonSerializable {
    /**
     * All three keys are listed whichever properties are null, and bamValueOrNull decides how each
     * value, including the nested data object, is encoded.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DesktopGetLocalFileAccessResponse? {
            // A null input gives a null response, not a response with empty fields.
            if (json == null) return null
            return DesktopGetLocalFileAccessResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DesktopGetLocalFileAccessData.fromJson(it) },
            )
        }
    }
}
