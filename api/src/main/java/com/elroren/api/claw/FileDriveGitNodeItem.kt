/*
 * Pairs a path with the value stored under "affected_by". It converts between the data class and a
 * BamValue object using those snake_case keys, in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileDriveGitNodeItem(
    val path: String? = null,
    val affectedBy: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "path" to bamValueOrNull(path),
            "affected_by" to bamValueOrNull(affectedBy),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveGitNodeItem? {
            // Absent keys are still looked up and passed to readString, which decides the
            // resulting field value.
            if (json == null) return null
            return FileDriveGitNodeItem(
                path = readString(json.fields["path"]),
                affectedBy = readString(json.fields["affected_by"]),
            )
        }
    }
}
