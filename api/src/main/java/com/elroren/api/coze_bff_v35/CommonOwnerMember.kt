/*
 * Holds an owner's two IDs, name and avatar link, and converts them to and from a JSON object
 * under snake_case keys. The IDs are kept as strings in Kotlin, written out with
 * bamInt64NumberOrNull and read back with readInt64.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommonOwnerMember(
  val ownerId: String? = null,
  val ownerAccountId: String? = null,
  val ownerName: String? = null,
  val ownerAvatarUrl: String? = null,
) : BamJsonSerializable {
  /**
   * The keys here are the same ones fromJson reads, so renaming a key on one side alone breaks the
   * other.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "owner_id" to bamInt64NumberOrNull(ownerId),
    "owner_account_id" to bamInt64NumberOrNull(ownerAccountId),
    "owner_name" to bamValueOrNull(ownerName),
    "owner_avatar_url" to bamValueOrNull(ownerAvatarUrl),
  )

  companion object {
    // Only a null object returns null. Otherwise a member is always built, with each field taken
    // from its own key on its own.
    fun fromJson(json: BamValue.ObjectValue?): CommonOwnerMember? {
      if (json == null) return null
      return CommonOwnerMember(
        ownerId = readInt64(json.fields["owner_id"]),
        ownerAccountId = readInt64(json.fields["owner_account_id"]),
        ownerName = readString(json.fields["owner_name"]),
        ownerAvatarUrl = readString(json.fields["owner_avatar_url"]),
      )
    }
  }
}
