/*
 * Maps a project's basic record between Kotlin properties and a BamValue object with snake_case
 * keys such as icon_uri. Every field is a nullable string except status, which is read and written
 * through the status enum.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built from any subset of keys.
 */
data class OceanProjectCommonStructOceanProjectBasicInfo(
  val id: String? = null,
  val name: String? = null,
  val description: String? = null,
  val iconUri: String? = null,
  val iconUrl: String? = null,
  val spaceId: String? = null,
  val ownerId: String? = null,
  val createTime: String? = null,
  val updateTime: String? = null,
  val status: OceanProjectCommonStructOceanProjectStatus? = null,
) : BamJsonSerializable {
  /**
   * Each property, null or not, goes through bamValueOrNull under a fixed key. These key names
   * must match the ones fromJson reads, or a round trip loses that field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "id" to bamValueOrNull(id),
      "name" to bamValueOrNull(name),
      "description" to bamValueOrNull(description),
      "icon_uri" to bamValueOrNull(iconUri),
      "icon_url" to bamValueOrNull(iconUrl),
      "space_id" to bamValueOrNull(spaceId),
      "owner_id" to bamValueOrNull(ownerId),
      "create_time" to bamValueOrNull(createTime),
      "update_time" to bamValueOrNull(updateTime),
      "status" to bamValueOrNull(status)
    )

  companion object {
    // A null object gives null. A missing key hands null to readString, and a status matching no
    // enum entry becomes null.
    fun fromJson(json: BamValue.ObjectValue?): OceanProjectCommonStructOceanProjectBasicInfo? = if (json == null) null else OceanProjectCommonStructOceanProjectBasicInfo(
        id = readString(json.fields["id"]),
        name = readString(json.fields["name"]),
        description = readString(json.fields["description"]),
        iconUri = readString(json.fields["icon_uri"]),
        iconUrl = readString(json.fields["icon_url"]),
        spaceId = readString(json.fields["space_id"]),
        ownerId = readString(json.fields["owner_id"]),
        createTime = readString(json.fields["create_time"]),
        updateTime = readString(json.fields["update_time"]),
        status = OceanProjectCommonStructOceanProjectStatus.fromJson(json.fields["status"])
      )
  }
}
