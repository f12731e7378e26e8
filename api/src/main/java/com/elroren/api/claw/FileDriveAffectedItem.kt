/*
 * Describes one drive resource that an operation affected: its type, ID, name, prefix path and
 * what affected it. It round-trips through a BamValue object under snake_case keys, and the ID
 * alone uses the int64 helpers.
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

data class FileDriveAffectedItem(
    val resourceType: Double? = null,
    val resourceId: String? = null,
    val resourceName: String? = null,
    val prefixPath: String? = null,
    val affectedBy: String? = null
) : BamJsonSerializable {
    /**
     * resourceId is kept as a String in Kotlin but is written with bamInt64NumberOrNull and read
     * with readInt64, while resource_type goes through the plain Double helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_type" to bamValueOrNull(resourceType),
        "resource_id" to bamInt64NumberOrNull(resourceId),
        "resource_name" to bamValueOrNull(resourceName),
        "prefix_path" to bamValueOrNull(prefixPath),
        "affected_by" to bamValueOrNull(affectedBy)
    )

    companion object {
        // A null object gives null, and each of the five fields is read on its own from its key.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveAffectedItem? = json?.let {
            FileDriveAffectedItem(
                resourceType = readDouble(it.fields["resource_type"]),
                resourceId = readInt64(it.fields["resource_id"]),
                resourceName = readString(it.fields["resource_name"]),
                prefixPath = readString(it.fields["prefix_path"]),
                affectedBy = readString(it.fields["affected_by"])
            )
        }
    }
}
