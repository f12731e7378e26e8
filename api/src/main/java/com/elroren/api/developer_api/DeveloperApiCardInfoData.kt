/*
 * Holds one card's record for the developer API and converts it to and from a BamValue object
 * tree. toJson writes each property under a snake_case key, and the companion fromJson reads the
 * same keys back. Text fields go through readString, category, display type and status through
 * their own types' fromJson, and meta info entries through DeveloperApiCardMetaInfo.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a record can be built with only the
 * properties a caller has at hand.
 */
data class DeveloperApiCardInfoData(
    val cardId: String? = null,
    val draftCardId: String? = null,
    val name: String? = null,
    val creatorId: String? = null,
    val cardCategory: DeveloperApiCardCategory? = null,
    val cardDisplayType: DeveloperApiCardDisplayType? = null,
    val versionNum: String? = null,
    val versionName: String? = null,
    val description: String? = null,
    val updateTime: String? = null,
    val propertiesHash: String? = null,
    val cardMetaInfo: List<DeveloperApiCardMetaInfo>? = null,
    val cardStatus: DeveloperApiCardStatus? = null,
    val properties: String? = null,
) : BamJsonSerializable {
    /**
     * Keys here mirror those read in fromJson, so a property added to the class needs an entry in
     * both places or its value is lost on a round trip.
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
        "properties_hash" to propertiesHash.bamValueOrNull(),
        "card_meta_info" to cardMetaInfo.bamValueOrNull(),
        "card_status" to cardStatus.bamValueOrNull(),
        "properties" to properties.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardInfoData? {
            // A null input yields a null record rather than an empty one, so callers can tell a
            // missing card object from one with no fields set.
            if (json == null) return null
            // Each card_meta_info element is unwrapped as an object before being decoded, while
            // the enum-typed fields are passed the raw field value to parse themselves.
            return DeveloperApiCardInfoData(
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
                propertiesHash = json.fields["properties_hash"].readString(),
                cardMetaInfo = json.fields["card_meta_info"].readList { value ->
                    value.readObject { DeveloperApiCardMetaInfo.fromJson(it) }
                },
                cardStatus = DeveloperApiCardStatus.fromJson(json.fields["card_status"]),
                properties = json.fields["properties"].readString(),
            )
        }
    }
}
