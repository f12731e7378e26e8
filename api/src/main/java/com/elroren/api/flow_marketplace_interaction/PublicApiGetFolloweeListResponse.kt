/*
 * Wraps a followee list result as a numeric code, a message and a nested
 * PublicApiGetFolloweeListData, and converts it to and from a BamValue object. fromJson reads the
 * nested data through readObject and PublicApiGetFolloweeListData.fromJson, and toJson passes the
 * data object to bamValueOrNull.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetFolloweeListResponse(
	val code: Double? = null,
	val message: String? = null,
	val data: PublicApiGetFolloweeListData? = null
) : BamJsonSerializable {
	override fun toJson() = bamObject(
		"code" to bamValueOrNull(this.code),
		"message" to bamValueOrNull(this.message),
		"data" to bamValueOrNull(this.data)
	)

	companion object {
		// The let block runs only when json is non-null, so a null input gives null.
		fun fromJson(json: BamValue.ObjectValue?) = json?.let {
			PublicApiGetFolloweeListResponse(
				readDouble(json.fields["code"]),
				readString(json.fields["message"]),
				readObject(json.fields["data"]) { v -> PublicApiGetFolloweeListData.fromJson(v) }
			)
		}
	}
}
