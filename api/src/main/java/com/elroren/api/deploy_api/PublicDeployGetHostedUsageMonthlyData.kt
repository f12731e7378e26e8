/*
 * Wraps the monthly hosted-usage summary that PublicDeployGetHostedUsageMonthlyResponse carries as
 * its data. toJson and fromJson mirror each other on the single key summary. The nested object is
 * parsed by PublicDeployHostedUsageMonthlySummary.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicDeployGetHostedUsageMonthlyData(
    val summary: PublicDeployHostedUsageMonthlySummary? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "summary" to summary.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetHostedUsageMonthlyData? {
            // Null input returns null instead of an empty wrapper.
            if (json == null) return null
            return PublicDeployGetHostedUsageMonthlyData(
                summary = json.fields["summary"].readObject { PublicDeployHostedUsageMonthlySummary.fromJson(it) },
            )
        }
    }
}
