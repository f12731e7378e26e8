/*
 * Carries one affected user's identity and organization fields between Kotlin and a BamValue
 * object tree. toJson writes each property under a snake_case key, and the companion fromJson
 * reads the same six keys back, so both methods must keep their key names in step for a round trip
 * to hold.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FeatureAccessFeatureAccessAffectedUser(
  val userId: String? = null,
  val uid: String? = null,
  val name: String? = null,
  val avatarUrl: String? = null,
  val organizationId: String? = null,
  val organizationName: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "user_id" to userId.bamValueOrNull(),
      "uid" to uid.bamValueOrNull(),
      "name" to name.bamValueOrNull(),
      "avatar_url" to avatarUrl.bamValueOrNull(),
      "organization_id" to organizationId.bamValueOrNull(),
      "organization_name" to organizationName.bamValueOrNull(),
    )
  }

  companion object {
    /**
     * A null input yields null rather than an empty user; for an object, each property is read
     * with readString from the key that toJson writes it under.
     */
    fun fromJson(json: BamValue.ObjectValue?): FeatureAccessFeatureAccessAffectedUser? {
      if (json == null) return null
      return FeatureAccessFeatureAccessAffectedUser(
        userId = json.fields["user_id"].readString(),
        uid = json.fields["uid"].readString(),
        name = json.fields["name"].readString(),
        avatarUrl = json.fields["avatar_url"].readString(),
        organizationId = json.fields["organization_id"].readString(),
        organizationName = json.fields["organization_name"].readString(),
      )
    }
  }
}
