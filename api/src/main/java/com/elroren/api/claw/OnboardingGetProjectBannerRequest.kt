/*
 * Builds the request for a project's banner, whose only field is the numeric project type under
 * "project_type", and parses it back with the same key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/** 获取项目的 Banner */
data class OnboardingGetProjectBannerRequest(
    /** 项目类型 */
    val projectType: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_type" to bamValueOrNull(projectType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingGetProjectBannerRequest? {
            // A null input returns null rather than a request with a null project type.
            if (json == null) return null
            return OnboardingGetProjectBannerRequest(
                projectType = readDouble(json.fields["project_type"])
            )
        }
    }
}
