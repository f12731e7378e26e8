/*
 * Holds one interest string to add, and maps it to and from a BamValue object under the "interest"
 * key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * [添加NS兴趣] 请求。
 */
data class CozeUserAddInterestRequest(
	val interest: kotlin.String? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"interest" to interest.bamValueOrNull(),
	)

	companion object {
		// Returns null when no object is given; otherwise it builds the request from that one
		// field.
		fun fromJson(json: BamValue.ObjectValue?): CozeUserAddInterestRequest? = json?.let {
			CozeUserAddInterestRequest(
				interest = it.fields["interest"].readString(),
			)
		}
	}
}
