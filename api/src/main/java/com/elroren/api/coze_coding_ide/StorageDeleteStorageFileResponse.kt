/*
 * Carries the status code and message returned after a storage file is deleted. toJson writes them
 * under the keys "code" and "msg", and fromJson reads the same keys back, so a value survives a
 * round trip.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class StorageDeleteStorageFileResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    companion object {
        fun fromJson(json: ObjectValue?): StorageDeleteStorageFileResponse? {
            // A null object gives null rather than a response with empty fields.
            if (json == null) return null
            return StorageDeleteStorageFileResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
