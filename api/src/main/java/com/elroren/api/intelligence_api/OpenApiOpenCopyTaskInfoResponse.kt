/*
 * Holds the reply to a copy task info request: a nested data object, a code and a msg. fromJson
 * hands the data field to OpenApiOpenCopyTaskInfoData.fromJson, and toJson passes data to
 * bamValueOrNull as a serializable object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiOpenCopyTaskInfoResponse(
    val data: OpenApiOpenCopyTaskInfoData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is stored as a String but written through bamInt64NumberOrNull, and fromJson reads it
     * back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenCopyTaskInfoResponse? {
            if (json == null) return null
            return OpenApiOpenCopyTaskInfoResponse(
                data = readObject(json.fields["data"]) { value -> OpenApiOpenCopyTaskInfoData.fromJson(value) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
