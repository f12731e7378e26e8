/*
 * Holds the result of a share-risk check: whether a risk was found and which risk types apply.
 * toJson writes has_risk and risk_types. fromJson reads both keys back and turns each list element
 * into a ResourceShareRiskType.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList

public data class ResourceCheckShareRiskData(
    public val hasRisk: Boolean? = null,
    public val riskTypes: List<ResourceShareRiskType>? = null,
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "has_risk" to bamValueOrNull(this.hasRisk),
        "risk_types" to bamValueOrNull(this.riskTypes),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceCheckShareRiskData? {
            if (json == null) return null
            return ResourceCheckShareRiskData(
                hasRisk = readBoolean(json.fields["has_risk"]),
                riskTypes = readList(json.fields["risk_types"]) {
                    // Runs once for each element of the risk_types list to build its
                    // ResourceShareRiskType.
                    ResourceShareRiskType.fromJson(it)
                },
            )
        }
    }
}
