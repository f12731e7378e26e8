/*
 * Defines a request type for the pop-up plugin check that carries no fields.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

class BenefitPublicGetNeedPopUpPluginReq() : BamJsonSerializable {
    /**
     * Always serializes to an object with no fields.
     */
    override fun toJson(): ObjectValue = ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: ObjectValue?): BenefitPublicGetNeedPopUpPluginReq? {
            if (json == null) return null
            // Any non-null object gives a new instance, and its keys are not read.
            return BenefitPublicGetNeedPopUpPluginReq()
        }
    }
}
