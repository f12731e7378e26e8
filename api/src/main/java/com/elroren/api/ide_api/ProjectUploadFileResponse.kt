/*
 * Wraps an upload reply: an optional ProjectUploadFileData payload, a numeric code and a message,
 * mapped to and from a BamValue object under data, code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectUploadFileResponse(
    val data: ProjectUploadFileData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUploadFileResponse? {
            if (json == null) return null
            return ProjectUploadFileResponse(
                data = readObject(json.fields["data"], ProjectUploadFileData::fromJson),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
