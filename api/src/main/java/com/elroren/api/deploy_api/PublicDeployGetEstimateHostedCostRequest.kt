/*
 * Represents a cost estimate request that carries no fields, so its JSON form is always an empty
 * object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicDeployGetEstimateHostedCostRequest : BamJsonSerializable {
    companion object {
        /**
         * Any non-null object gives a new instance whatever its keys, and null gives null.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetEstimateHostedCostRequest? = json?.let {
            PublicDeployGetEstimateHostedCostRequest(
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
}
