/*
 * Holds a bot's branch and version id and converts them to and from a JSON object with snake_case
 * keys. Both fields are optional, so a partial object still decodes.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiBotVersion(
    val branch: DeveloperApiBranch? = null,
    val versionId: String? = null,
) : BamJsonSerializable {
    /**
     * These key names must stay the same as the ones fromJson reads, or values will not survive a
     * round trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "branch" to bamValueOrNull(this.branch),
            "version_id" to bamValueOrNull(this.versionId),
        )

    companion object {
        // Returns null only for a null object. A missing or unrecognized branch just leaves that
        // field null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBotVersion? {
            if (json == null) return null
            return DeveloperApiBotVersion(
                branch = DeveloperApiBranch.fromJson(json.fields["branch"]),
                versionId = readString(json.fields["version_id"]),
            )
        }
    }
}
