/*
 * Carries the inputs for asking a provider to list its models: a provider name, an auth object, a
 * base URL and a search key, each optional. toJson writes them under snake_case keys, and the
 * companion's fromJson reads the same keys back. The nested auth object is handed to
 * DomainCustomModelCustomModelAuth's own fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class CustomModelListProviderModelsRequest(
    val provider: String? = null,
    val auth: DomainCustomModelCustomModelAuth? = null,
    val baseUrl: String? = null,
    val searchKey: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "provider" to provider.bamValueOrNull(),
        "auth" to auth.bamValueOrNull(),
        "base_url" to baseUrl.bamValueOrNull(),
        "search_key" to searchKey.bamValueOrNull(),
    )
    companion object {
        // A null object yields null. The keys read here must match those written in toJson, such
        // as base_url for baseUrl, or a round trip drops that value.
        fun fromJson(json: BamValue.ObjectValue?): CustomModelListProviderModelsRequest? {
            if (json == null) return null
            return CustomModelListProviderModelsRequest(
                provider = json.fields["provider"].readString(),
                auth = json.fields["auth"].readObject(DomainCustomModelCustomModelAuth.Companion::fromJson),
                baseUrl = json.fields["base_url"].readString(),
                searchKey = json.fields["search_key"].readString(),
            )
        }
    }
}
