/*
 * Wraps one ProjectVibeGlobalSettings object for the global settings update request and stores it
 * under the global_settings key. Encoding passes the nested object to bamValueOrNull. Decoding
 * hands the nested value to ProjectVibeGlobalSettings.fromJson through readObject.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 更新全局配置请求
 */
data class ProjectUpdateVibeGlobalSettingsRequest(
    /** 全局配置对象 */
    val globalSettings: ProjectVibeGlobalSettings? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "global_settings" to globalSettings.bamValueOrNull()
    )

    companion object {
        // Returns null when given no object. Otherwise the nested settings are decoded by
        // ProjectVibeGlobalSettings.fromJson, so any change to that type's keys changes this
        // request too.
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateVibeGlobalSettingsRequest? {
            if (json == null) return null
            return ProjectUpdateVibeGlobalSettingsRequest(
                globalSettings = json.fields["global_settings"].readObject { ProjectVibeGlobalSettings.fromJson(it) }
            )
        }
    }
}
