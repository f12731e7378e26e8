/*
 * Holds the project type sent when requesting a project banner, stored under the JSON key
 * "project_type".
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * projectType is a nullable Double, so Kotlin callers pass whole-number types as Double literals
 * such as 1.0, or leave it null by default.
 */
public data class GetProjectBannerRequest(
  public val projectType: Double? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "project_type" to bamValueOrNull(projectType)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): GetProjectBannerRequest? {
      if (json == null) return null
      return GetProjectBannerRequest(
          projectType = readDouble(json.fields["project_type"])
      )
    }
  }
}
