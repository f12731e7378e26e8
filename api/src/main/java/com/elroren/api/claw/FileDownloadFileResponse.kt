/*
 * Holds the code and message of a file download reply. It converts to and from a BamValue object,
 * writing and reading the same "code" and "msg" keys, so a toJson result can be passed back
 * through fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class FileDownloadFileResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object gives null rather than an empty response.
        fun fromJson(json: BamValue.ObjectValue?): FileDownloadFileResponse? = json?.let {
            FileDownloadFileResponse(
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"])
            )
        }
    }
}
