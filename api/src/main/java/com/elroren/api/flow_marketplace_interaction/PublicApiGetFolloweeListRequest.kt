/*
 * Holds the cursor, limit and keyword parameters for a followee list call and converts them to and
 * from a BamValue object under keys matching the property names.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * limit is a Double so that it can be read back with readDouble in fromJson.
 */
data class PublicApiGetFolloweeListRequest(
	val cursor: String? = null,
	val limit: Double? = null,
	val keyword: String? = null
) : BamJsonSerializable {
	override fun toJson() = bamObject(
		"cursor" to bamValueOrNull(this.cursor),
		"limit" to bamValueOrNull(this.limit),
		"keyword" to bamValueOrNull(this.keyword)
	)

	companion object {
		// A null json gives null, while a non-null one reads each of the three keys separately.
		fun fromJson(json: BamValue.ObjectValue?) = json?.let {
			PublicApiGetFolloweeListRequest(
				readString(json.fields["cursor"]),
				readDouble(json.fields["limit"]),
				readString(json.fields["keyword"])
			)
		}
	}
}
