/*
 * Describes one affected drive resource and converts it to and from a JSON object with snake_case
 * keys. resourceId is a String in Kotlin, but toJson writes it with bamInt64NumberOrNull and
 * fromJson reads it with readInt64. It therefore crosses the wire as a 64-bit number while staying
 * text in memory.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileDriveAffectedItem(
    val resourceType: Double? = null,
    val resourceId: String? = null,
    val resourceName: String? = null,
    val prefixPath: String? = null,
    val affectedBy: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "resource_type" to resourceType.bamValueOrNull(),
            "resource_id" to resourceId.bamInt64NumberOrNull(),
            "resource_name" to resourceName.bamValueOrNull(),
            "prefix_path" to prefixPath.bamValueOrNull(),
            "affected_by" to affectedBy.bamValueOrNull(),
        )

    companion object {
        // A null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveAffectedItem? =
            json?.let {
                FileDriveAffectedItem(
                    resourceType = readDouble(it.fields["resource_type"]),
                    resourceId = readInt64(it.fields["resource_id"]),
                    resourceName = readString(it.fields["resource_name"]),
                    prefixPath = readString(it.fields["prefix_path"]),
                    affectedBy = readString(it.fields["affected_by"]),
                )
            }
    }
}
