/*
 * Holds a numeric code and a text message, writing them out with toJson and reading them back with
 * fromJson under the same keys, "code" and "message", so a round trip restores both fields.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DoudianPublicCreateOrderPreCheckResponse(
	val code: Double? = null,
	val message: String? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"code" to bamValueOrNull(code),
		"message" to bamValueOrNull(message),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): DoudianPublicCreateOrderPreCheckResponse? {
			// A null input returns null instead of an instance whose fields are all null.
			if (json == null) return null
			return DoudianPublicCreateOrderPreCheckResponse(
				code = readDouble(json.fields["code"]),
				message = readString(json.fields["message"]),
			)
		}
	}
}
