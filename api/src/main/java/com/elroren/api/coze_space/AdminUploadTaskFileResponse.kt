/*
 * Maps the reply to an admin task-file upload to and from a BamValue JSON object. toJson writes
 * code, msg and data under the same keys that fromJson reads, so a value survives a round trip.
 * The nested data object is built by AdminUploadFileData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminUploadTaskFileResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminUploadFileData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminUploadTaskFileResponse? {
            // A null object gives null, not an empty response.
            if (json == null) return null
            return AdminUploadTaskFileResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AdminUploadFileData.fromJson(it) }
            )
        }
    }
}
