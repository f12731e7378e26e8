/*
 * Carries the metadata of one card and converts it to and from the BAM JSON object model, mapping
 * camelCase properties to snake_case wire keys. toJson writes every field through bamValueOrNull.
 * fromJson reads plain strings with readString, reads the nested creator with readObject, and
 * passes the category, display type and status values to their own fromJson. Both directions must
 * use the same key for each field, or that field will not survive a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString
import com.elroren.api.readObject

/**
 * Every field defaults to null, so a partly filled card can be built or parsed. Ids, the version
 * number and the times are kept as strings, not as numbers.
 */
public data class DeveloperApiCozeCardInfo(
  public val cardId: String? = null,
  public val draftCardId: String? = null,
  public val name: String? = null,
  public val creatorId: String? = null,
  public val cardCategory: DeveloperApiCardCategory? = null,
  public val cardDisplayType: DeveloperApiCardDisplayType? = null,
  public val versionNum: String? = null,
  public val versionName: String? = null,
  public val description: String? = null,
  public val updateTime: String? = null,
  public val creator: DeveloperApiCreator? = null,
  public val basicCardId: String? = null,
  public val listCardId: String? = null,
  public val properties: String? = null,
  public val propertiesHash: String? = null,
  public val thumbnail: String? = null,
  public val cardStatus: DeveloperApiCardStatus? = null,
  public val publishTime: String? = null,
) : BamJsonSerializable {
  /**
   * Keys here follow the constructor order. When adding a field, add its key both here and in
   * fromJson with exactly the same spelling.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "card_id" to cardId.bamValueOrNull(),
      "draft_card_id" to draftCardId.bamValueOrNull(),
      "name" to name.bamValueOrNull(),
      "creator_id" to creatorId.bamValueOrNull(),
      "card_category" to cardCategory.bamValueOrNull(),
      "card_display_type" to cardDisplayType.bamValueOrNull(),
      "version_num" to versionNum.bamValueOrNull(),
      "version_name" to versionName.bamValueOrNull(),
      "description" to description.bamValueOrNull(),
      "update_time" to updateTime.bamValueOrNull(),
      "creator" to creator.bamValueOrNull(),
      "basic_card_id" to basicCardId.bamValueOrNull(),
      "list_card_id" to listCardId.bamValueOrNull(),
      "properties" to properties.bamValueOrNull(),
      "properties_hash" to propertiesHash.bamValueOrNull(),
      "thumbnail" to thumbnail.bamValueOrNull(),
      "card_status" to cardStatus.bamValueOrNull(),
      "publish_time" to publishTime.bamValueOrNull(),
  )

  public companion object {
    // Returns null only when no object is given. Otherwise it always builds an instance, with each
    // field coming from a fields lookup that yields null for an absent key.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCozeCardInfo? {
      if (json == null) return null
      return DeveloperApiCozeCardInfo(
        cardId = json.fields["card_id"].readString(),
        draftCardId = json.fields["draft_card_id"].readString(),
        name = json.fields["name"].readString(),
        creatorId = json.fields["creator_id"].readString(),
        cardCategory = DeveloperApiCardCategory.fromJson(json.fields["card_category"]),
        cardDisplayType = DeveloperApiCardDisplayType.fromJson(json.fields["card_display_type"]),
        versionNum = json.fields["version_num"].readString(),
        versionName = json.fields["version_name"].readString(),
        description = json.fields["description"].readString(),
        updateTime = json.fields["update_time"].readString(),
        creator = json.fields["creator"].readObject { DeveloperApiCreator.fromJson(it) },
        basicCardId = json.fields["basic_card_id"].readString(),
        listCardId = json.fields["list_card_id"].readString(),
        properties = json.fields["properties"].readString(),
        propertiesHash = json.fields["properties_hash"].readString(),
        thumbnail = json.fields["thumbnail"].readString(),
        cardStatus = DeveloperApiCardStatus.fromJson(json.fields["card_status"]),
        publishTime = json.fields["publish_time"].readString(),
      )
    }
  }
}
