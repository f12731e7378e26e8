/*
 * Wraps one page of favorites as a record list plus a cursor and a has_more flag, converted to and
 * from a BamValue object. Each list element is parsed by FavoritesFavoriteInfo.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class FavoritesFavoriteListData(
    public val resourceList: List<FavoritesFavoriteInfo>? = null,
    public val cursor: String? = null,
    public val hasMore: Boolean? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_list" to resourceList.bamValueOrNull(),
        "cursor" to cursor.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
    )

    public companion object {
        // Returns null for a null input. Otherwise each resource_list element goes through
        // readObject before FavoritesFavoriteInfo.fromJson, and cursor and has_more are read as a
        // string and a boolean.
        public fun fromJson(json: BamValue.ObjectValue?): FavoritesFavoriteListData? {
            json ?: return null
            return FavoritesFavoriteListData(
                resourceList = json.fields["resource_list"].readList { it.readObject { value -> FavoritesFavoriteInfo.fromJson(value) } },
                cursor = json.fields["cursor"].readString(),
                hasMore = json.fields["has_more"].readBoolean(),
            )
        }
    }
}
