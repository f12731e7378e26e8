/*
 * Holds a project's settings and converts them to and from the API's BamValue object form. toJson
 * writes each property under a snake_case key, and the companion's fromJson reads the same keys
 * back, handing each nested value to that type's own fromJson. The key strings must match in both
 * methods for a settings object to round-trip. Renaming a key on one side only would drop that
 * field on read.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue

/** 项目配置 */
public data class ProjectProjectSettings(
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
    val mobileLastSessionInfo: ProjectLastSessionInfo? =
        null,
) : com.elroren.api.BamJsonSerializable {
    /**
     * Each of the eleven properties goes through bamValueOrNull, so the nullable nested settings
     * need no separate null checks here.
     */
    public override fun toJson(): com.elroren.api.BamValue.ObjectValue =
        com.elroren.api.bamObject(
            "version_style" to com.elroren.api.bamValueOrNull(versionStyle),
            "model_setting" to com.elroren.api.bamValueOrNull(modelSetting),
            "skill_setting" to com.elroren.api.bamValueOrNull(skillSetting),
            "extra" to com.elroren.api.bamValueOrNull(extra),
            "project_mode" to com.elroren.api.bamValueOrNull(projectMode),
            "permission_setting" to com.elroren.api.bamValueOrNull(permissionSetting),
            "agent_tools" to com.elroren.api.bamValueOrNull(agentTools),
            "wizards" to com.elroren.api.bamValueOrNull(wizards),
            "project_symbol" to com.elroren.api.bamValueOrNull(projectSymbol),
            "web_last_session_info" to com.elroren.api.bamValueOrNull(webLastSessionInfo),
            "mobile_last_session_info" to com.elroren.api.bamValueOrNull(mobileLastSessionInfo),
        )

    /**
     * fromJson sits in the companion so it is called on the type itself, the same way this class
     * calls it on each nested settings type.
     */
    public companion object {
        // A null object yields null rather than a settings instance with every field empty, so
        // callers must handle a missing settings block.
        public fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): ProjectProjectSettings? {
            json ?: return null
            // Most nested fields go through readObject with a lambda that calls the nested type's
            // fromJson. The extra field goes through readJsonObject instead, while project_mode
            // and project_symbol pass the raw field value straight to their own fromJson.
            return ProjectProjectSettings(
                versionStyle =
                    com.elroren.api.readObject(json.fields["version_style"]) {
                        ProjectVersionStyle.fromJson(it)
                    },
                modelSetting =
                    com.elroren.api.readObject(json.fields["model_setting"]) {
                        ProjectProjectModelSetting.fromJson(it)
                    },
                skillSetting =
                    com.elroren.api.readObject(json.fields["skill_setting"]) {
                        ProjectProjectSkillSetting.fromJson(it)
                    },
                extra = com.elroren.api.readJsonObject(json.fields["extra"]),
                projectMode = ProjectProjectMode.fromJson(json.fields["project_mode"]),
                permissionSetting =
                    com.elroren.api.readObject(
                        json.fields["permission_setting"],
                    ) {
                        ProjectPermissionSetting.fromJson(it)
                    },
                agentTools =
                    com.elroren.api.readObject(json.fields["agent_tools"]) {
                        ProjectChatAgentTools.fromJson(it)
                    },
                wizards =
                    com.elroren.api.readObject(json.fields["wizards"]) {
                        ProjectWizards.fromJson(it)
                    },
                projectSymbol = ProjectProjectSymbol.fromJson(json.fields["project_symbol"]),
                webLastSessionInfo =
                    com.elroren.api.readObject(
                        json.fields["web_last_session_info"],
                    ) {
                        ProjectLastSessionInfo.fromJson(it)
                    },
                mobileLastSessionInfo =
                    com.elroren.api.readObject(
                        json.fields["mobile_last_session_info"],
                    ) {
                        // The web and mobile entries use the same parser and differ only in the
                        // key read, so swapping the two key strings would silently exchange web
                        // and mobile session data.
                        ProjectLastSessionInfo.fromJson(it)
                    },
            )
        }
    }
}
