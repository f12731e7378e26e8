/*
 * Wraps a list of whitelisted IP strings and converts it to and from a JSON object under the
 * ip_whitelist key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class CommonDeployDDoSProtectionConfig(
    val ipWhitelist: List<String>? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonDeployDDoSProtectionConfig? {
            if (json == null) return null
            return CommonDeployDDoSProtectionConfig(
                ipWhitelist = readList(json.fields["ip_whitelist"]) { entryValue -> readString(entryValue) }
            )
        }
    }

    /**
     * The key is emitted even when the whitelist is null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ip_whitelist" to bamValueOrNull(ipWhitelist)
    )
}
