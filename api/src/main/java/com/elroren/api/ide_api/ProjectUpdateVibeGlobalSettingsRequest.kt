/*
 * Wraps one ProjectVibeGlobalSettings value under the key "global_settings", writing it out in
 * toJson and reading it back in fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ProjectUpdateVibeGlobalSettingsRequest(
    val globalSettings: ProjectVibeGlobalSettings? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "global_settings" to globalSettings.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): ProjectUpdateVibeGlobalSettingsRequest? {
            // A null input yields null rather than an empty request.
            if (json == null) return null
            return ProjectUpdateVibeGlobalSettingsRequest(
                globalSettings = readObject(json.fields["global_settings"], ProjectVibeGlobalSettings.Companion::fromJson)
            )
        }
    }
}
