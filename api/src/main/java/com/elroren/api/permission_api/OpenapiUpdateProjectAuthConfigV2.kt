/*
 * Like OpenapiUpdateProjectAuthConfig, but it holds nested email and phone config objects in place
 * of the two boolean toggles. toJson and fromJson share the keys email_config, phone_config,
 * icon_uri and name, so both sides must change together.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiUpdateProjectAuthConfigV2(
    val emailConfig: OpenapiAuthEmailConfig? = null,
    val phoneConfig: OpenapiAuthPhoneConfig? = null,
    val iconUri: String? = null,
    val name: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "email_config" to emailConfig.bamValueOrNull(),
        "phone_config" to phoneConfig.bamValueOrNull(),
        "icon_uri" to iconUri.bamValueOrNull(),
        "name" to name.bamValueOrNull()
    )

    companion object {
        // Null input yields null; email_config and phone_config are parsed by
        // OpenapiAuthEmailConfig.fromJson and OpenapiAuthPhoneConfig.fromJson through readObject,
        // while icon_uri and name are read as strings.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiUpdateProjectAuthConfigV2? {
            if (json == null) return null
            return OpenapiUpdateProjectAuthConfigV2(
                emailConfig = json.fields["email_config"].readObject { OpenapiAuthEmailConfig.fromJson(it) },
                phoneConfig = json.fields["phone_config"].readObject { OpenapiAuthPhoneConfig.fromJson(it) },
                iconUri = json.fields["icon_uri"].readString(),
                name = json.fields["name"].readString()
            )
        }
    }
}
