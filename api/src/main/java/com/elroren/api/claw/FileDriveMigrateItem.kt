/*
 * Models one entry of a file-drive migration result, pairing a resource and its target volume with
 * an optional error message. It converts that entry to and from a BamValue object keyed by
 * snake_case names. toJson and fromJson must agree on each key and on the helper used for each
 * field. The two id strings go through the Int64 helpers, resourceType goes through the double
 * reader, and the rest use the string and generic helpers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileDriveMigrateItem(
    val resourceType: Double? = null,
    val resourceId: String? = null,
    val resourceName: String? = null,
    val volumeId: String? = null,
    val errorMsg: String? = null,
    val volumeName: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "resource_type" to bamValueOrNull(resourceType),
            "resource_id" to bamInt64NumberOrNull(resourceId),
            "resource_name" to bamValueOrNull(resourceName),
            "volume_id" to bamInt64NumberOrNull(volumeId),
            "error_msg" to bamValueOrNull(errorMsg),
            "volume_name" to bamValueOrNull(volumeName)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveMigrateItem? {
            // A null object yields a null item rather than an item with every field unset.
            if (json == null) return null
            return FileDriveMigrateItem(
                resourceType = readDouble(json.fields["resource_type"]),
                resourceId = readInt64(json.fields["resource_id"]),
                resourceName = readString(json.fields["resource_name"]),
                volumeId = readInt64(json.fields["volume_id"]),
                errorMsg = readString(json.fields["error_msg"]),
                volumeName = readString(json.fields["volume_name"])
            )
        }
    }
}
