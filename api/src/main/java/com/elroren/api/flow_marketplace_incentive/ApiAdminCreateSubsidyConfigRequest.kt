/*
 * Wraps one subsidy configuration for a create call. It writes the configuration under
 * subsidy_config and reads it back through readObject and IncentiveCommonSubsidyConfig.fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class ApiAdminCreateSubsidyConfigRequest(
    val subsidyConfig: IncentiveCommonSubsidyConfig? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "subsidy_config" to bamValueOrNull(subsidyConfig)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ApiAdminCreateSubsidyConfigRequest? {
            if (json == null) return null
            // Only a null json returns null here. An object without subsidy_config still builds a
            // request, with the field set to whatever readObject gives.
            return ApiAdminCreateSubsidyConfigRequest(
                subsidyConfig = readObject(json.fields["subsidy_config"]) { IncentiveCommonSubsidyConfig.fromJson(it) }
            )
        }
    }
}
