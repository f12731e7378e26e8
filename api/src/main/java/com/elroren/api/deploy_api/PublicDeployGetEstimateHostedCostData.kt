/*
 * Holds hosted cost estimate figures as four optional doubles. Each camelCase property maps to a
 * snake_case key in both directions, so toJson writes exactly the keys that fromJson reads.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PublicDeployGetEstimateHostedCostData(
    val costPerCuHour: Double? = null,
    val costPerNetEgressGb: Double? = null,
    val netEgressGbPerHour: Double? = null,
    val totalCostPerHour: Double? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Each property is read from its own key, independently of the others. A null input object
         * returns null rather than an empty instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetEstimateHostedCostData? = json?.let {
            PublicDeployGetEstimateHostedCostData(
                costPerCuHour = readDouble(it.fields["cost_per_cu_hour"]),
                costPerNetEgressGb = readDouble(it.fields["cost_per_net_egress_gb"]),
                netEgressGbPerHour = readDouble(it.fields["net_egress_gb_per_hour"]),
                totalCostPerHour = readDouble(it.fields["total_cost_per_hour"])
            )
        }
    }

    /**
     * These keys must match those in fromJson, or a written object will not read back into the
     * same values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cost_per_cu_hour" to bamValueOrNull(costPerCuHour),
        "cost_per_net_egress_gb" to bamValueOrNull(costPerNetEgressGb),
        "net_egress_gb_per_hour" to bamValueOrNull(netEgressGbPerHour),
        "total_cost_per_hour" to bamValueOrNull(totalCostPerHour)
    )
}
