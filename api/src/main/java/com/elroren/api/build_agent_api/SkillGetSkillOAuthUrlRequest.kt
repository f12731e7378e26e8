/*
 * Builds the request for a skill OAuth URL from identifiers for the project, checkpoint and
 * credential, plus optional platform or custom OAuth settings and tip text. toJson and fromJson
 * use the same snake_case keys. Each of the two nested settings objects is parsed by its own
 * fromJson through readObject.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class SkillGetSkillOAuthUrlRequest(val projectId: String? = null, val checkpointId: String? = null, val credentialName: String? = null, val platformOauthInfo: ServerPlatformOAuthInfo? = null, val customOauthInfo: SkillCustomOAuthInfo? = null, val credentialTips: String? = null) : BamJsonSerializable {
  /**
   * projectId is a String here but is written as a 64-bit JSON number and read through readInt64,
   * while SkillGetSkillMetaRequest sends the same "project_id" key as a JSON string.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
    "checkpoint_id" to bamValueOrNull(checkpointId),
    "credential_name" to bamValueOrNull(credentialName),
    "platform_oauth_info" to bamValueOrNull(platformOauthInfo),
    "custom_oauth_info" to bamValueOrNull(customOauthInfo),
    "credential_tips" to bamValueOrNull(credentialTips),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SkillGetSkillOAuthUrlRequest? {
      val value = json ?: return null
      return SkillGetSkillOAuthUrlRequest(
        projectId = readInt64(value.fields["project_id"]),
        checkpointId = readString(value.fields["checkpoint_id"]),
        credentialName = readString(value.fields["credential_name"]),
        platformOauthInfo = readObject(value.fields["platform_oauth_info"]) { item -> ServerPlatformOAuthInfo.fromJson(item) },
        customOauthInfo = readObject(value.fields["custom_oauth_info"]) { item -> SkillCustomOAuthInfo.fromJson(item) },
        credentialTips = readString(value.fields["credential_tips"]),
      )
    }
  }
}
