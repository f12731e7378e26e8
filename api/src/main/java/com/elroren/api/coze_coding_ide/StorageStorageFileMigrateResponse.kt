/*
 * Carries the code and msg reply of a storage file migrate call to and from a BamValue object,
 * with one key per property.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class StorageStorageFileMigrateResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageStorageFileMigrateResponse? {
            // A null input object gives a null response, not a response whose fields are all null.
            json ?: return null
            return StorageStorageFileMigrateResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
