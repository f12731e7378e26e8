/*
 * Request body for claiming the project banner, holding only a project_type number that toJson
 * writes and fromJson reads under the same key.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * projectType is a Double because it is read with readDouble, so a whole-number type such as 1 is
 * held as 1.0.
 */
data class ClaimProjectBannerRequest(
    val projectType: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_type" to bamValueOrNull(this.projectType),
    )

    companion object {
        // A null input yields null.
        fun fromJson(json: BamValue.ObjectValue?): ClaimProjectBannerRequest? = json?.let {
            ClaimProjectBannerRequest(
                projectType = readDouble(it.fields["project_type"]),
            )
        }
    }
}
