/*
 * Carries a project's name, icon and sign-in switches, and converts them to and from a BamValue
 * object. toJson writes each property under a snake_case key, and fromJson reads those same keys
 * back. A key renamed in one method must be renamed in the other, or the value is lost on the way
 * back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString
import com.elroren.api.readBoolean

data class OpenapiProjectAuthConfig(
	val projectId: String? = null,
	val iconUri: String? = null,
	val iconUrl: String? = null,
	val name: String? = null,
	val passwordSignInEnabled: Boolean? = null,
	val smsPasswordLessSignInEnabled: Boolean? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"project_id" to bamValueOrNull(projectId),
		"icon_uri" to bamValueOrNull(iconUri),
		"icon_url" to bamValueOrNull(iconUrl),
		"name" to bamValueOrNull(name),
		"password_sign_in_enabled" to bamValueOrNull(passwordSignInEnabled),
		"sms_password_less_sign_in_enabled" to bamValueOrNull(smsPasswordLessSignInEnabled),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): OpenapiProjectAuthConfig? {
			if (json == null) return null
			// Arguments are positional, so they must follow constructor order. If the icon_uri and
			// icon_url lines traded places, both strings would be silently swapped because they
			// share a type.
			return OpenapiProjectAuthConfig(
				readString(json.fields["project_id"]),
				readString(json.fields["icon_uri"]),
				readString(json.fields["icon_url"]),
				readString(json.fields["name"]),
				readBoolean(json.fields["password_sign_in_enabled"]),
				readBoolean(json.fields["sms_password_less_sign_in_enabled"]),
			)
		}
	}
}
