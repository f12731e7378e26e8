/*
 * Models an empty deploy-unit deletion payload: toJson writes an object with no fields, and
 * fromJson ignores all contents, returning null only for null input.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicDeployDeleteDeployUnitData : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDeleteDeployUnitData? {
            if (json == null) {
                return null
            }
            return PublicDeployDeleteDeployUnitData()
        }
    }
}
