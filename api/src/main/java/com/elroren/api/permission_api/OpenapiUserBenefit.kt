/*
 * Converts a user's watermark-removal benefit flag to and from a BamValue object under the key
 * remove_watermark.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class OpenapiUserBenefit(
	val removeWatermark: Boolean? = null
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"remove_watermark" to bamValueOrNull(removeWatermark),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): OpenapiUserBenefit? {
			// Null input returns null, so callers can tell a missing benefit object from a present
			// one whose flag is null.
			if (json == null) return null
			return OpenapiUserBenefit(
				removeWatermark = readBoolean(json.fields["remove_watermark"])
			)
		}
	}
}
