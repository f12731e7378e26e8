/*
 * Holds the result of a project info lookup: the project's session, its online status, and whether
 * a data risk notice should be shown, with its text. toJson and the companion fromJson mirror each
 * other. The session and status are delegated to SessionSession and ProjectProjectOnlineStatus.
 * All fields default to null, so an absent key leaves just that property empty.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @property session 项目会话
 * @property status 项目状态
 * @property hasProjectRisk 项目数据风险提醒展示状态
 * @property projectRiskText 具体的提醒文案
 */
data class ProjectGetProjectInfoData(
    val session: SessionSession? = null,
    val status: ProjectProjectOnlineStatus? = null,
    val hasProjectRisk: Boolean? = null,
    val projectRiskText: String? = null,
) : BamJsonSerializable {

    /**
     * Writes each property under its snake_case key. Nested values are passed through
     * bamValueOrNull unchanged.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "session" to bamValueOrNull(session),
            "status" to bamValueOrNull(status),
            "has_project_risk" to bamValueOrNull(hasProjectRisk),
            "project_risk_text" to bamValueOrNull(projectRiskText),
        )
    }

    companion object {
        /**
         * Returns null only when the input object is null. A missing session, status or risk flag
         * leaves only that property null. projectRiskText is read independently of hasProjectRisk.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectInfoData? {
            if (json == null) {
                return null
            }
            return ProjectGetProjectInfoData(
                session = readObject(json.fields["session"]) { value -> SessionSession.fromJson(value) },
                status = ProjectProjectOnlineStatus.fromJson(json.fields["status"]),
                hasProjectRisk = readBoolean(json.fields["has_project_risk"]),
                projectRiskText = readString(json.fields["project_risk_text"]),
            )
        }
    }
}
