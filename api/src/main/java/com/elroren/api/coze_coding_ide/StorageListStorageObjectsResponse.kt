/*
 * Holds one object-listing result: a code and msg pair alongside a nested data payload. On
 * reading, StorageStorageData.fromJson decodes that payload, and on writing, bamValueOrNull
 * encodes it.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class StorageListStorageObjectsResponse(
    val data: StorageStorageData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {

    companion object {
        /**
         * A null object yields null. The data key is handed to readObject, whose lambda builds the
         * nested payload through StorageStorageData.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): StorageListStorageObjectsResponse? {
            if (json == null) return null
            return StorageListStorageObjectsResponse(
                data = readObject(json.fields["data"]) { StorageStorageData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }
}
