/*
 * Carries one optional flag for a provider listing request, stored under the key only_enabled when
 * writing and when reading.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class CustomModelListProvidersRequest(
    val onlyEnabled: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "only_enabled" to onlyEnabled.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelListProvidersRequest? {
            // A null object gives a null request, rather than a request whose onlyEnabled is
            // simply unset.
            if (json == null) return null
            return CustomModelListProvidersRequest(
                onlyEnabled = json.fields["only_enabled"].readBoolean(),
            )
        }
    }
}
