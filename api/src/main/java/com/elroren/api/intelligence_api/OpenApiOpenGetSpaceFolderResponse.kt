/*
 * Wraps a folder-listing reply whose data field holds one page of folders, with code and msg
 * alongside it. fromJson parses data through OpenApiOpenGetSpaceFolderData.fromJson and reads msg
 * as a string, and toJson writes the same three keys back.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiOpenGetSpaceFolderResponse(
    val data: OpenApiOpenGetSpaceFolderData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
    fun fromJson(json: ObjectValue?): OpenApiOpenGetSpaceFolderResponse? {
        if (json == null) {
            return null
        }
        return OpenApiOpenGetSpaceFolderResponse(
            readObject(json.fields["data"]) {
                    value -> OpenApiOpenGetSpaceFolderData.fromJson(value)
                },
            readInt64(json.fields["code"]),
            readString(json.fields["msg"])
        )
    }
    }
}
