/*
 * Holds optional project auth settings (an icon uri, a name and two sign-in toggles) and converts
 * them to and from a BamValue object with snake_case keys. toJson writes each property under its
 * key and fromJson reads the same keys back, so both key lists must change together.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OpenapiUpdateProjectAuthConfig(
    val iconUri: String? = null,
    val name: String? = null,
    val passwordSignInEnabled: Boolean? = null,
    val smsPasswordLessSignInEnabled: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "icon_uri" to iconUri.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "password_sign_in_enabled" to passwordSignInEnabled.bamValueOrNull(),
        "sms_password_less_sign_in_enabled" to smsPasswordLessSignInEnabled.bamValueOrNull()
    )

    companion object {
        // Returns null only when json is null; the two toggles are read with readBoolean and
        // icon_uri and name with readString.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiUpdateProjectAuthConfig? {
            if (json == null) return null
            return OpenapiUpdateProjectAuthConfig(
                iconUri = json.fields["icon_uri"].readString(),
                name = json.fields["name"].readString(),
                passwordSignInEnabled = json.fields["password_sign_in_enabled"].readBoolean(),
                smsPasswordLessSignInEnabled = json.fields["sms_password_less_sign_in_enabled"].readBoolean()
            )
        }
    }
}
