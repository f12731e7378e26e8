/*
 * Holds the MPICP status payload under the single key status.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class PublicDeployGetMPICPStatusData(
    val status: PublicDeployMPICPStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "status" to status.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetMPICPStatusData? {
            if (json == null) return null
            return PublicDeployGetMPICPStatusData(
                status = PublicDeployMPICPStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
