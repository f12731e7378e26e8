/*
 * Converts a request that pairs an app id with a domain to and from a BamValue object. It maps
 * appId to the key "app_id" in both directions so that toJson and fromJson stay symmetric.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2CreateDomainRelatedV2Request(
    val appId: String? = null,
    val domain: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to appId.bamValueOrNull(),
        "domain" to domain.bamValueOrNull()
    )

    companion object {
        // Returns null only for a null object; keys are looked up by name, so their order in the
        // input does not matter.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2CreateDomainRelatedV2Request? {
            if (json == null) {
                return null
            }
            return PublicDeployV2CreateDomainRelatedV2Request(
                json.fields["app_id"].readString(),
                json.fields["domain"].readString(),
            )
        }
    }
}
