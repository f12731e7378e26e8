/*
 * Holds the code and msg result of a delete-bucket call, converting between the Kotlin value and a
 * BamValue object with matching "code" and "msg" keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class StorageDeleteStorageBucketResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        // Null input returns null; otherwise both values are looked up in the object's fields map
        // by their keys.
        fun fromJson(json: BamValue.ObjectValue?): StorageDeleteStorageBucketResponse? = json?.let { o ->
            StorageDeleteStorageBucketResponse(
                o.fields["code"].readDouble(),
                o.fields["msg"].readString()
            )
        }
    }
}
