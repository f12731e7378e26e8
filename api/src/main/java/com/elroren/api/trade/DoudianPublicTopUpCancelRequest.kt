/*
 * Groups the signing parameters app_key, sign, timestamp and sign_method with a raw body, and
 * converts them to and from an object value under those snake_case keys plus "Body".
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class DoudianPublicTopUpCancelRequest(
	val appKey: String? = null,
	val sign: String? = null,
	val timestamp: String? = null,
	val signMethod: String? = null,
	val body: ByteArray? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"app_key" to bamValueOrNull(appKey),
		"sign" to bamValueOrNull(sign),
		"timestamp" to bamValueOrNull(timestamp),
		"sign_method" to bamValueOrNull(signMethod),
		"Body" to bamValueOrNull(body),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): DoudianPublicTopUpCancelRequest? {
			// A null input returns null instead of an all-null request.
			if (json == null) return null
			return DoudianPublicTopUpCancelRequest(
				appKey = readString(json.fields["app_key"]),
				sign = readString(json.fields["sign"]),
				timestamp = readString(json.fields["timestamp"]),
				signMethod = readString(json.fields["sign_method"]),
				body = readBinary(json.fields["Body"]),
			)
		}
	}
}
