/*
 * Wraps a single optional flag about external phone numbers and maps it to and from the Bam JSON
 * object model under one snake_case key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class OpenapiAuthPhoneConfig(
    val externalPhoneEnabled: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiAuthPhoneConfig? {
            // A null input yields a null config rather than a config whose flag is unset.
            if (json == null) return null
            return OpenapiAuthPhoneConfig(
                externalPhoneEnabled = json.fields["external_phone_enabled"].readBoolean(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "external_phone_enabled" to externalPhoneEnabled.bamValueOrNull(),
        )
}
