/*
 * Pairs a deploy protection config with its stats and maps both to and from a BamValue object
 * under the keys config and stats.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicDeployGetProtectionConfigData(
    val config: CommonDeployProtectionConfig? = null,
    val stats: CommonDeployProtectionStats? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "config" to bamValueOrNull(config),
            "stats" to bamValueOrNull(stats)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetProtectionConfigData? {
            // A null input returns null instead of a data object with both fields empty.
            if (json == null) return null
            // Each field is read through readObject with its own type's fromJson, as the response
            // classes do for their data field.
            return PublicDeployGetProtectionConfigData(
                config = readObject(json.fields["config"]) { CommonDeployProtectionConfig.fromJson(it) },
                stats = readObject(json.fields["stats"]) { CommonDeployProtectionStats.fromJson(it) },
            )
        }
    }
}
