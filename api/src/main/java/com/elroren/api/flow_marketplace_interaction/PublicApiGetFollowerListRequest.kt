/*
 * Holds the cursor and limit parameters for a follower list call and converts them to and from a
 * BamValue object, with no keyword field.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiGetFollowerListRequest(
	val cursor: String? = null,
	val limit: Double? = null
) : BamJsonSerializable {
	override fun toJson() = bamObject(
		"cursor" to bamValueOrNull(this.cursor),
		"limit" to bamValueOrNull(this.limit)
	)

	companion object {
		// A null json gives null, while a non-null one reads cursor as a string and limit as a
		// double.
		fun fromJson(json: BamValue.ObjectValue?) = json?.let {
			PublicApiGetFollowerListRequest(
				readString(json.fields["cursor"]),
				readDouble(json.fields["limit"])
			)
		}
	}
}
