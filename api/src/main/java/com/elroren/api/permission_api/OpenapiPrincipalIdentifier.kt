/*
 * Holds a principal's id and numeric type, and converts it to and from a BamValue object. fromJson
 * reads the same "id" and "type" keys that toJson writes.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString
import com.elroren.api.readDouble

data class OpenapiPrincipalIdentifier(
	val id: String? = null,
	val type: Double? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"id" to bamValueOrNull(id),
		"type" to bamValueOrNull(type),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): OpenapiPrincipalIdentifier? {
			// A null object yields null, not an instance whose fields are all null.
			if (json == null) return null
			return OpenapiPrincipalIdentifier(
				readString(json.fields["id"]),
				readDouble(json.fields["type"]),
			)
		}
	}
}
