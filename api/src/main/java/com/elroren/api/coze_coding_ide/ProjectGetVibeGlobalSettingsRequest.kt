/*
 * Request with no fields: toJson always produces an empty object, and fromJson ignores the content
 * of any non-null object and returns a new instance.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ProjectGetVibeGlobalSettingsRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeGlobalSettingsRequest? {
            if (json == null) return null
            return ProjectGetVibeGlobalSettingsRequest()
        }
    }
}
