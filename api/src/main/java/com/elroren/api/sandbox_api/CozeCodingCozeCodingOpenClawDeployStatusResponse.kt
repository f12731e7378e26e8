/*
 * Carries one optional deploy-status flag to and from a BAM object. toJson and the companion
 * fromJson use the same "DeployStatus" key, so both sides must change together.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class CozeCodingCozeCodingOpenClawDeployStatusResponse(
    val deployStatus: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "DeployStatus" to bamValueOrNull(this.deployStatus),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingOpenClawDeployStatusResponse? {
            // A null object gives a null result, not an instance whose flag is null.
            if (json == null) return null
            return CozeCodingCozeCodingOpenClawDeployStatusResponse(
                deployStatus = readBoolean(json.fields["DeployStatus"]),
            )
        }
    }
}
