/*
 * Converts a request to update an app's default domain prefix, holding an app id and the new
 * prefix, to and from a BamValue object under the keys app_id and prefix.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2UpdateDefaultDomainPrefixV2Request(
    val appId: String? = null,
    val prefix: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamValueOrNull(appId),
        "prefix" to bamValueOrNull(prefix),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2UpdateDefaultDomainPrefixV2Request? {
            // A null json yields null; otherwise both fields are read as strings from json.fields.
            json ?: return null
            return PublicDeployV2UpdateDefaultDomainPrefixV2Request(
                appId = readString(json.fields["app_id"]),
                prefix = readString(json.fields["prefix"]),
            )
        }
    }
}
