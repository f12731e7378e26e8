/*
 * Holds three optional usage figures for one bill month and converts them to and from a BamValue
 * object. toJson writes each property under a snake_case key, and the companion fromJson reads the
 * same keys back, so renaming a key in one direction means renaming it in the other.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployHostedUsageMonthlySummary(
    val billMonth: String? = null,
    val cpuCoreHours: Double? = null,
    val netEgressGb: Double? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bill_month" to bamValueOrNull(billMonth),
            "cpu_core_hours" to bamValueOrNull(cpuCoreHours),
            "net_egress_gb" to bamValueOrNull(netEgressGb)
        )
    }

    companion object {
        /**
         * Returns null only when the input is null. Any present object yields an instance, even
         * one with none of the keys; each field then takes whatever its read helper gives.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployHostedUsageMonthlySummary? {
            if (json == null) {
                return null
            }
            return PublicDeployHostedUsageMonthlySummary(
                billMonth = readString(json.fields["bill_month"]),
                cpuCoreHours = readDouble(json.fields["cpu_core_hours"]),
                netEgressGb = readDouble(json.fields["net_egress_gb"])
            )
        }
    }
}
