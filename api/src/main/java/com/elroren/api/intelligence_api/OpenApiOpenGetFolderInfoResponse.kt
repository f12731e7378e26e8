/*
 * Holds a folder-info reply and converts it to and from a BamValue object. toJson writes data,
 * code and msg, and fromJson reads them back, handing the nested data object to
 * OpenApiFolderSimpleInfo.fromJson.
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

data class OpenApiOpenGetFolderInfoResponse(
    val data: OpenApiFolderSimpleInfo? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The code property is written through bamInt64NumberOrNull and read through readInt64 while
     * it stays a String, so a change to one helper must be matched in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenGetFolderInfoResponse? {
            if (json == null) return null
            return OpenApiOpenGetFolderInfoResponse(
                data = readObject(json.fields["data"]) { OpenApiFolderSimpleInfo.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
