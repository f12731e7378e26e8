/*
 * Holds the code and msg pair returned for a create-folder call, converting it to and from a
 * BamValue object keyed by the same two names.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class StorageCreateStorageFolderResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        // Null input yields null; code is read as a Double, the same type that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): StorageCreateStorageFolderResponse? = json?.let { o ->
            StorageCreateStorageFolderResponse(
                o.fields["code"].readDouble(),
                o.fields["msg"].readString()
            )
        }
    }
}
