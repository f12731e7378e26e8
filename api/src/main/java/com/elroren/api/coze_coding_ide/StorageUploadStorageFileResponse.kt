/*
 * Converts an upload response to and from a BamValue object. toJson writes exactly the keys
 * url_map, code and msg that fromJson looks up, and url_map stays as raw BamValue entries for the
 * caller to interpret.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class StorageUploadStorageFileResponse(
    val urlMap: Map<String, BamValue>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageUploadStorageFileResponse? {
            // A null input gives null, and any non-null object gives a response even if every
            // field is absent.
            if (json == null) return null
            return StorageUploadStorageFileResponse(
                urlMap = readJsonObject(json.fields["url_map"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "url_map" to bamValueOrNull(urlMap),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }
}
