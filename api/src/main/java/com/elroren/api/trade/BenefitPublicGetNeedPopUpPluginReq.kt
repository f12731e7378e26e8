/*
 * Carries no fields. toJson always yields an empty object, and fromJson ignores the object's
 * contents and returns a new instance for any non-null input.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class BenefitPublicGetNeedPopUpPluginReq() : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetNeedPopUpPluginReq? {
            if(json == null) return null
            return BenefitPublicGetNeedPopUpPluginReq()
        }
    }
}
