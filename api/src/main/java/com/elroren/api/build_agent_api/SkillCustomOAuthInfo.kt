/*
 * Carries a skill's custom OAuth settings to and from the JSON value tree. toJson writes each
 * property under a snake_case key, and the companion fromJson reads the same keys back, so the two
 * must be changed together.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * envs is kept as a map of untyped values, with no conversion of its entries here.
 */
data class SkillCustomOAuthInfo(val envs: Map<String, BamValue>? = null, val customOauthUrl: ServerCustomOAuthUrl? = null, val allowedDomain: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "envs" to bamValueOrNull(envs),
    "custom_oauth_url" to bamValueOrNull(customOauthUrl),
    "allowed_domain" to bamValueOrNull(allowedDomain),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SkillCustomOAuthInfo? {
      val value = json ?: return null
      return SkillCustomOAuthInfo(
        envs = readJsonObject(value.fields["envs"]),
        customOauthUrl = readObject(value.fields["custom_oauth_url"]) { item -> ServerCustomOAuthUrl.fromJson(item) },
        allowedDomain = readString(value.fields["allowed_domain"]),
      )
    }
  }
}
