/*
 * Carries the code and msg reply of a storage file rename call to and from a BamValue object. It
 * has the same shape and keys as the migrate response.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class StorageStorageFileRenameResponse(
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
        fun fromJson(json: BamValue.ObjectValue?): StorageStorageFileRenameResponse? {
            // Returns null when no JSON object is given. Otherwise, fields missing from the object
            // are left to readDouble and readString to handle.
            json ?: return null
            return StorageStorageFileRenameResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
