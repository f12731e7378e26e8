/*
 * Carries a project's name and icon fields with email and phone sign-in settings held as nested
 * objects, and converts all of it to and from a BamValue object. toJson passes each nested config
 * to bamValueOrNull. fromJson hands each nested object to that type's own fromJson through
 * readObject, so nested parsing stays with the nested types.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString
import com.elroren.api.readObject

data class OpenapiProjectAuthConfigV2(
	val projectId: String? = null,
	val iconUri: String? = null,
	val iconUrl: String? = null,
	val name: String? = null,
	val emailConfig: OpenapiAuthEmailConfig? = null,
	val phoneConfig: OpenapiAuthPhoneConfig? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"project_id" to bamValueOrNull(projectId),
		"icon_uri" to bamValueOrNull(iconUri),
		"icon_url" to bamValueOrNull(iconUrl),
		"name" to bamValueOrNull(name),
		"email_config" to bamValueOrNull(emailConfig),
		"phone_config" to bamValueOrNull(phoneConfig),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): OpenapiProjectAuthConfigV2? {
			if (json == null) return null
			// Positional order must match the constructor: four strings, then emailConfig, then
			// phoneConfig.
			return OpenapiProjectAuthConfigV2(
				readString(json.fields["project_id"]),
				readString(json.fields["icon_uri"]),
				readString(json.fields["icon_url"]),
				readString(json.fields["name"]),
				readObject(json.fields["email_config"]) { OpenapiAuthEmailConfig.fromJson(it) },
				readObject(json.fields["phone_config"]) { OpenapiAuthPhoneConfig.fromJson(it) },
			)
		}
	}
}
