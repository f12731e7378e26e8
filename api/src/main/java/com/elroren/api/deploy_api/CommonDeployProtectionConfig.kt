/*
 * Groups a deployment's rate-limit and DDoS settings and converts them to and from a JSON object.
 * readObject hands each nested object to its own type's fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CommonDeployProtectionConfig(
    val rateLimit: CommonDeployRateLimitConfig? = null,
    val ddosProtection: CommonDeployDDoSProtectionConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue {
        return bamObject(
            "rate_limit" to bamValueOrNull(rateLimit),
            "ddos_protection" to bamValueOrNull(ddosProtection),
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): CommonDeployProtectionConfig? {
            // A null object gives null. Otherwise each key is read separately, so one setting can
            // be present without the other.
            if (json == null) return null
            return CommonDeployProtectionConfig(
                rateLimit = readObject(
                    json.fields["rate_limit"],
                ) { CommonDeployRateLimitConfig.fromJson(it) },
                ddosProtection = readObject(
                    json.fields["ddos_protection"],
                ) { CommonDeployDDoSProtectionConfig.fromJson(it) },
            )
        }
    }
}
