/*
 * Wraps a list of secret updates for JSON exchange. fromJson decodes each list item through
 * OpenapiUpdateSecret.fromJson, so this class depends on that class's keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiUpdateSecrets(
	val secrets: List<OpenapiUpdateSecret>? = null
) : BamJsonSerializable {
	/**
	 * toJson hands the list of data objects straight to bamValueOrNull, while fromJson rebuilds
	 * each element explicitly.
	 */
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"secrets" to bamValueOrNull(secrets),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): OpenapiUpdateSecrets? {
			if (json == null) return null
			return OpenapiUpdateSecrets(
				secrets = readList(json.fields["secrets"]) { item -> readObject(item) { OpenapiUpdateSecret.fromJson(it) } }
			)
		}
	}
}
