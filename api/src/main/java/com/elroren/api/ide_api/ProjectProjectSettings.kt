/*
 * Holds a project's settings as eleven optional fields and converts them to and from a JSON-style
 * object keyed by snake_case names. toJson writes each field through bamValueOrNull. fromJson
 * reads each key back: most fields go through readObject with the nested type's fromJson, the
 * extra map goes through readJsonObject, and project mode and symbol are parsed by their own
 * fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject

/**
 * Every field defaults to null, so settings can be built with only the known parts. Web and mobile
 * session info share one type but are stored under separate keys.
 */
data class ProjectProjectSettings(
    val versionStyle: ProjectVersionStyle? = null,
    val modelSetting: ProjectProjectModelSetting? = null,
    val skillSetting: ProjectProjectSkillSetting? = null,
    val extra: Map<String, BamValue>? = null,
    val projectMode: ProjectProjectMode? = null,
    val permissionSetting: ProjectPermissionSetting? = null,
    val agentTools: ProjectChatAgentTools? = null,
    val wizards: ProjectWizards? = null,
    val projectSymbol: ProjectProjectSymbol? = null,
    val webLastSessionInfo: ProjectLastSessionInfo? = null,
    val mobileLastSessionInfo: ProjectLastSessionInfo? = null
) : BamJsonSerializable {
    /**
     * These key strings must match the ones fromJson reads, or that field is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "version_style" to versionStyle.bamValueOrNull(),
        "model_setting" to modelSetting.bamValueOrNull(),
        "skill_setting" to skillSetting.bamValueOrNull(),
        "extra" to extra.bamValueOrNull(),
        "project_mode" to projectMode.bamValueOrNull(),
        "permission_setting" to permissionSetting.bamValueOrNull(),
        "agent_tools" to agentTools.bamValueOrNull(),
        "wizards" to wizards.bamValueOrNull(),
        "project_symbol" to projectSymbol.bamValueOrNull(),
        "web_last_session_info" to webLastSessionInfo.bamValueOrNull(),
        "mobile_last_session_info" to mobileLastSessionInfo.bamValueOrNull(),
    )

    companion object {
        // A null input gives null, not an empty settings object. A missing key passes null to that
        // field's reader. project_mode and project_symbol take the field value directly rather
        // than going through readObject.
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectSettings? = if (json == null) null else ProjectProjectSettings(
            versionStyle = readObject(json.fields["version_style"], ProjectVersionStyle::fromJson),
            modelSetting = readObject(json.fields["model_setting"], ProjectProjectModelSetting::fromJson),
            skillSetting = readObject(json.fields["skill_setting"], ProjectProjectSkillSetting::fromJson),
            extra = readJsonObject(json.fields["extra"]),
            projectMode = ProjectProjectMode.fromJson(json.fields["project_mode"]),
            permissionSetting = readObject(json.fields["permission_setting"], ProjectPermissionSetting::fromJson),
            agentTools = readObject(json.fields["agent_tools"], ProjectChatAgentTools::fromJson),
            wizards = readObject(json.fields["wizards"], ProjectWizards::fromJson),
            projectSymbol = ProjectProjectSymbol.fromJson(json.fields["project_symbol"]),
            webLastSessionInfo = readObject(json.fields["web_last_session_info"], ProjectLastSessionInfo::fromJson),
            mobileLastSessionInfo = readObject(json.fields["mobile_last_session_info"], ProjectLastSessionInfo::fromJson),
        )
    }
}
