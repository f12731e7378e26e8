/*
 * Holds an auth name and a display name for a platform OAuth entry, and converts them to and from
 * a BamValue object under auth_name and display_name. When fromJson is given a null object it
 * returns null rather than an empty instance.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerPlatformOAuthInfo(
  val authName: String? = null,
  val displayName: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "auth_name" to bamValueOrNull(authName),
      "display_name" to bamValueOrNull(displayName)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServerPlatformOAuthInfo? =
      if (json == null) null else {
        ServerPlatformOAuthInfo(
          authName = json.fields["auth_name"].readString(),
          displayName = json.fields["display_name"].readString()
        )
      }
  }
}
