/*
 * Holds the providers returned by a provider listing and converts them to and from a BAM object
 * under the single key providers.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CustomModelListProvidersData(
    val providers: List<DomainCustomModelProvider>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "providers" to providers.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelListProvidersData? {
            if (json == null) return null
            // Each list element is read as an object and passed to DomainCustomModelProvider's
            // fromJson.
            return CustomModelListProvidersData(
                providers = json.fields["providers"].readList { it.readObject(DomainCustomModelProvider.Companion::fromJson) },
            )
        }
    }
}
