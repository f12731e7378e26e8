/*
 * Request with no fields: toJson always produces an empty object. fromJson ignores the content,
 * returning a new instance for any non-null object and null for null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ProjectGetVibeGlobalSettingsRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeGlobalSettingsRequest? {
            if (json == null) return null
            return ProjectGetVibeGlobalSettingsRequest()
        }
    }
}
