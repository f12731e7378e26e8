/*
 * Carries an invite link's key and expiry time as one JSON object, under the keys key and
 * expire_time.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundInviteMemberLinkData(
    val key: String? = null,
    val expireTime: String? = null,
) : BamJsonSerializable {
  /**
   * These keys must match the ones fromJson reads, or a round trip loses the value.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "key" to key.bamValueOrNull(),
      "expire_time" to expireTime.bamValueOrNull(),
  )

  companion object {
      fun fromJson(json: BamValue.ObjectValue?): PlaygroundInviteMemberLinkData? {
          // A missing object gives null instead of an empty instance.
          if (json == null) return null
          return PlaygroundInviteMemberLinkData(
                  key = json.fields["key"].readString(),
                  expireTime = json.fields["expire_time"].readString(),
              )
      }
  }
}
