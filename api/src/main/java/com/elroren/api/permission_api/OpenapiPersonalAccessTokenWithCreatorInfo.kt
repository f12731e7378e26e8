/*
 * Carries one personal access token together with details of the user who created it, and converts
 * it to and from a BamValue object. toJson and fromJson use the same snake_case keys, so renaming
 * a key in one but not the other breaks round-tripping. The four timestamps are held as strings
 * but are written through bamInt64NumberOrNull and read back with readInt64.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built with only the fields a caller has.
 */
data class OpenapiPersonalAccessTokenWithCreatorInfo(
    val id: String? = null,
    val name: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val lastUsedAt: String? = null,
    val expireAt: String? = null,
    val creatorName: String? = null,
    val creatorUniqueName: String? = null,
    val creatorAvatarUrl: String? = null,
    val creatorIconUrl: String? = null,
    val locked: Boolean? = null,
    val creatorStatus: OpenapiUserStatus? = null,
) : BamJsonSerializable {
  /**
   * Writes each property under its wire key. The timestamp strings go through the int64 helper
   * rather than bamValueOrNull, and creatorStatus is handed to bamValueOrNull as a whole object.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(id),
    "name" to bamValueOrNull(name),
    "created_at" to bamInt64NumberOrNull(createdAt),
    "updated_at" to bamInt64NumberOrNull(updatedAt),
    "last_used_at" to bamInt64NumberOrNull(lastUsedAt),
    "expire_at" to bamInt64NumberOrNull(expireAt),
    "creator_name" to bamValueOrNull(creatorName),
    "creator_unique_name" to bamValueOrNull(creatorUniqueName),
    "creator_avatar_url" to bamValueOrNull(creatorAvatarUrl),
    "creator_icon_url" to bamValueOrNull(creatorIconUrl),
    "locked" to bamValueOrNull(locked),
    "creator_status" to bamValueOrNull(creatorStatus),
  )

  companion object {
    // Returns null when json is null. Otherwise it looks up each key in fields, and an absent key
    // gives a null lookup that is passed on to the reader.
    fun fromJson(json: BamValue.ObjectValue?): OpenapiPersonalAccessTokenWithCreatorInfo? = json?.let {
      // creator_status is passed straight to OpenapiUserStatus.fromJson, whereas the nested label
      // in OpenapiPersonalAccountInfo goes through readObject first.
      OpenapiPersonalAccessTokenWithCreatorInfo(
        id = readString(it.fields["id"]),
        name = readString(it.fields["name"]),
        createdAt = readInt64(it.fields["created_at"]),
        updatedAt = readInt64(it.fields["updated_at"]),
        lastUsedAt = readInt64(it.fields["last_used_at"]),
        expireAt = readInt64(it.fields["expire_at"]),
        creatorName = readString(it.fields["creator_name"]),
        creatorUniqueName = readString(it.fields["creator_unique_name"]),
        creatorAvatarUrl = readString(it.fields["creator_avatar_url"]),
        creatorIconUrl = readString(it.fields["creator_icon_url"]),
        locked = readBoolean(it.fields["locked"]),
        creatorStatus = OpenapiUserStatus.fromJson(it.fields["creator_status"]),
      )
    }
  }
}
