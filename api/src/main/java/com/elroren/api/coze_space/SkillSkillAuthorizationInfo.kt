/*
 * Holds one skill credential's authorization details and converts them to and from the JSON object
 * tree under snake_case keys. The three string fields use readString, while oauth_status is parsed
 * by SkillOAuthStatus.fromJson and written by passing the enum to bamValueOrNull.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SkillSkillAuthorizationInfo(
  public val credentialId: String? = null,
  public val name: String? = null,
  public val authorizationUrl: String? = null,
  public val oauthStatus: SkillOAuthStatus? = null,
) : BamJsonSerializable {
  override public fun toJson(): ObjectValue = bamObject(
      "credential_id" to bamValueOrNull(credentialId),
      "name" to bamValueOrNull(name),
      "authorization_url" to bamValueOrNull(authorizationUrl),
      "oauth_status" to bamValueOrNull(oauthStatus),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): SkillSkillAuthorizationInfo? {
      // A null object gives null, while an object missing some keys still builds an instance.
      if (json == null) return null

      return SkillSkillAuthorizationInfo(
          credentialId = readString(json.fields["credential_id"]),
          name = readString(json.fields["name"]),
          authorizationUrl = readString(json.fields["authorization_url"]),
          oauthStatus = SkillOAuthStatus.fromJson(json.fields["oauth_status"]),
      )
    }
  }
}
