/*
 * Carries a followee item list, a has_more flag and a cursor, and converts them to and from a
 * BamValue object under snake_case keys. fromJson builds each list element by passing it through
 * readObject into PublicApiFolloweeItem.fromJson, and toJson writes the same three keys back.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built with only some
 * fields set.
 */
data class PublicApiGetFolloweeListData(
	val followeeItemList: List<PublicApiFolloweeItem>? = null,
	val hasMore: Boolean? = null,
	val cursor: String? = null
) : BamJsonSerializable {
	override fun toJson() = bamObject(
		"followee_item_list" to bamValueOrNull(this.followeeItemList),
		"has_more" to bamValueOrNull(this.hasMore),
		"cursor" to bamValueOrNull(this.cursor)
	)

	companion object {
		// The let block runs only for a non-null json, so a null input gives null, not an empty
		// instance.
		fun fromJson(json: BamValue.ObjectValue?) = json?.let {
			PublicApiGetFolloweeListData(
				readList(json.fields["followee_item_list"]) { v -> readObject(v) { v2 -> PublicApiFolloweeItem.fromJson(v2) } },
				readBoolean(json.fields["has_more"]),
				readString(json.fields["cursor"])
			)
		}
	}
}
