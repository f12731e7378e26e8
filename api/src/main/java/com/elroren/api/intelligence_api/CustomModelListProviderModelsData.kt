/*
 * Holds the list of provider models from a provider-model listing and converts it to and from a
 * BamValue object under the single key models.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CustomModelListProviderModelsData(
    val models: List<DomainCustomModelProviderModel>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "models" to bamValueOrNull(this.models),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelListProviderModelsData? {
            if (json == null) return null
            // Each list element goes through readObject and then
            // DomainCustomModelProviderModel.fromJson, so the rules for parsing one element live
            // in that type.
            return CustomModelListProviderModelsData(
                models = readList(json.fields["models"]) { readObject(it) { item -> DomainCustomModelProviderModel.fromJson(item) } },
            )
        }

    }
}
