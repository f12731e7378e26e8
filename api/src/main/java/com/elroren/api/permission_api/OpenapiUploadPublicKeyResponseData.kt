/*
 * Holds the fingerprint returned for an uploaded public key and converts it to and from a BamValue
 * object under the single key fingerprint.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiUploadPublicKeyResponseData(
	val fingerprint: String? = null
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"fingerprint" to bamValueOrNull(fingerprint),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): OpenapiUploadPublicKeyResponseData? {
			// A null object returns null, not an empty response instance.
			if (json == null) return null
			return OpenapiUploadPublicKeyResponseData(
				fingerprint = readString(json.fields["fingerprint"])
			)
		}
	}
}
