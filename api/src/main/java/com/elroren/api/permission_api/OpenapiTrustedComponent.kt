/*
 * Holds two component name fields and maps both to and from a BamValue object under the keys
 * component_name and component_cn_name.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiTrustedComponent(
    val componentName: String? = null,
    val componentCnName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "component_name" to bamValueOrNull(componentName),
        "component_cn_name" to bamValueOrNull(componentCnName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiTrustedComponent? {
            // Returns null only when given null. Otherwise each field is read with readString from
            // its own key.
            if (json == null) return null
            return OpenapiTrustedComponent(
                readString(json.fields["component_name"]),
                readString(json.fields["component_cn_name"]),
            )
        }
    }
}
