/*
 * Holds a list of favorite entities, a cursorId, a hasMore flag and a free-form
 * entity_user_trigger_config object, and converts them to and from a BamValue object. fromJson and
 * toJson use the same snake_case keys, and a null input gives null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class PublicApiGetUserFavoriteListDataV2(
    val favoriteEntities: List<ProductCommonFavoriteEntity>? = null,
    val cursorId: String? = null,
    val hasMore: Boolean? = null,
    val entityUserTriggerConfig: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "favorite_entities" to com.elroren.api.bamValueOrNull(favoriteEntities),
        "cursor_id" to com.elroren.api.bamValueOrNull(cursorId),
        "has_more" to com.elroren.api.bamValueOrNull(hasMore),
        "entity_user_trigger_config" to com.elroren.api.bamValueOrNull(entityUserTriggerConfig)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserFavoriteListDataV2? {
            if (json == null) return null
            return PublicApiGetUserFavoriteListDataV2(
                favoriteEntities = com.elroren.api.readList(json.fields["favorite_entities"]) { com.elroren.api.readObject(it) { it2 -> ProductCommonFavoriteEntity.fromJson(it2) } },
                cursorId = com.elroren.api.readString(json.fields["cursor_id"]),
                hasMore = com.elroren.api.readBoolean(json.fields["has_more"]),
                entityUserTriggerConfig = com.elroren.api.readJsonObject(json.fields["entity_user_trigger_config"])
            )
        }
    }
}
