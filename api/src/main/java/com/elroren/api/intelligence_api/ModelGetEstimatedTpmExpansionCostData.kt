/*
 * Holds one optional estimated cost and maps it to and from a BamValue object under the key
 * estimated_cost, read back as a Double through readDouble. A null object gives a null result.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class ModelGetEstimatedTpmExpansionCostData(
    public val estimatedCost: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "estimated_cost" to bamValueOrNull(estimatedCost),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ModelGetEstimatedTpmExpansionCostData? {
            if (json == null) return null
            return ModelGetEstimatedTpmExpansionCostData(
                estimatedCost = readDouble(json.fields["estimated_cost"]),
            )
        }
    }
}
