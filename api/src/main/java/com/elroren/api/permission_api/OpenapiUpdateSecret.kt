/*
 * Converts a secret's id, key and value between Kotlin properties and a BamValue object with
 * snake_case keys. toJson and fromJson use the same three keys, so renaming a key on only one side
 * breaks the round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiUpdateSecret(
	val secretId: String? = null,
	val secretKey: String? = null,
	val secretVal: String? = null
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"secret_id" to bamValueOrNull(secretId),
		"secret_key" to bamValueOrNull(secretKey),
		"secret_val" to bamValueOrNull(secretVal),
	)

	companion object {
		// A null object returns null rather than an instance whose fields are all null.
		fun fromJson(json: BamValue.ObjectValue?): OpenapiUpdateSecret? {
			if (json == null) return null
			return OpenapiUpdateSecret(
				secretId = readString(json.fields["secret_id"]),
				secretKey = readString(json.fields["secret_key"]),
				secretVal = readString(json.fields["secret_val"])
			)
		}
	}
}
