/*
 * Wraps the reply to a card file upload: a numeric result code, a message, and an optional nested
 * payload. The code is a String here but is an int64 number on the wire, and the payload is
 * decoded by DeveloperApiUploadFileData.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiCardUploadFileResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiUploadFileData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is written as an int64 number, so a code that is not a number cannot be carried as
        // one.
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardUploadFileResponse? {
            if (json == null) return null
            // readObject hands the nested object to DeveloperApiUploadFileData.fromJson, so a
            // missing payload gives a null data field rather than an error.
            return DeveloperApiCardUploadFileResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiUploadFileData.fromJson(it) },
            )
        }
    }
}
