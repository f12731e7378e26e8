/*
 * Carries a user's OAuth status, credential id and authorization URL to and from BamValue objects.
 * The two strings go through readString. The status field's raw value is passed to
 * OpenapiAuthStatus.fromJson, so that type sets its accepted format.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiUserAuthInfo(
	val oauthStatus: OpenapiAuthStatus? = null,
	val credentialId: String? = null,
	val authorizationUrl: String? = null
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"oauth_status" to bamValueOrNull(oauthStatus),
		"credential_id" to bamValueOrNull(credentialId),
		"authorization_url" to bamValueOrNull(authorizationUrl),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): OpenapiUserAuthInfo? {
			// A null object returns null before any field is read.
			if (json == null) return null
			return OpenapiUserAuthInfo(
				oauthStatus = OpenapiAuthStatus.fromJson(json.fields["oauth_status"]),
				credentialId = readString(json.fields["credential_id"]),
				authorizationUrl = readString(json.fields["authorization_url"])
			)
		}
	}
}
