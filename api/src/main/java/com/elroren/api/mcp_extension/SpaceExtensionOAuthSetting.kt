/*
 * Carries an extension's OAuth state and converts it to and from a BamValue object. The status
 * goes through SpaceExtensionOAuthStatus for its wire form, while the url, domain and entity id
 * pass as plain strings.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** Extension OAuth setting. */
data class SpaceExtensionOAuthSetting(
  val oauthStatus: SpaceExtensionOAuthStatus? = null,
  val oauthUrl: String? = null,
  val domain: String? = null,
  val entityId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "oauth_status" to bamValueOrNull(oauthStatus),
    "oauth_url" to bamValueOrNull(oauthUrl),
    "domain" to bamValueOrNull(domain),
    "entityId" to bamValueOrNull(entityId)
  )

  companion object {
    // Keys here must match those written by toJson, including entityId, which stays camelCase
    // unlike the other keys. A null object returns null.
    fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionOAuthSetting? {
      if (json == null) return null
      return SpaceExtensionOAuthSetting(
        SpaceExtensionOAuthStatus.fromJson(json.fields["oauth_status"]),
        readString(json.fields["oauth_url"]),
        readString(json.fields["domain"]),
        readString(json.fields["entityId"])
      )
    }
  }
}
