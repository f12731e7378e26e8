/*
 * Holds the code and message of an image download reply. It converts to and from a BamValue
 * object, writing and reading the same "code" and "msg" keys, so toJson output can be parsed again
 * with fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class FileDownloadImageResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object gives null instead of a response with both fields unset.
        fun fromJson(json: BamValue.ObjectValue?): FileDownloadImageResponse? = json?.let {
            FileDownloadImageResponse(
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"])
            )
        }
    }
}
