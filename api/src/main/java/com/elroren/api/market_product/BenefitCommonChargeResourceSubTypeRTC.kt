/*
 * Holds one RTC charge subtype, coded 1.0, and looks it up from a BamValue by comparing wireText.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonChargeResourceSubTypeRTC(override val wireValue: BamValue) : BamWireEnum {
    RealTimeAudioVideo(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeRTC? {
            // A null input is compared as a null key through the safe call rather than throwing.
            return values().firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
