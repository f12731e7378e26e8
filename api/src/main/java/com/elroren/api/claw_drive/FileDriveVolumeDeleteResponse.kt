/*
 * Holds the reply to a volume delete as a numeric code and a text message, mapped to and from a
 * JSON object under the keys code and msg.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class FileDriveVolumeDeleteResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * Both fields go through bamValueOrNull, unlike the request, which converts volume_id to a
     * 64-bit integer.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object gives null; otherwise code is read as a Double and msg as a String.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveVolumeDeleteResponse? {
            if (json == null) return null
            return FileDriveVolumeDeleteResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
