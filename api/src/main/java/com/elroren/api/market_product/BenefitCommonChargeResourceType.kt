/*
 * Maps each charge resource type to a fixed numeric wire code held in wireValue, and decodes
 * incoming values through fromJson by comparing wireText.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonChargeResourceType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Model(BamValue.NumberValue(1.0)),
    Plugin(BamValue.NumberValue(2.0)),
    IntegrationTextModel(BamValue.NumberValue(11.0)),
    IntegrationImageModel(BamValue.NumberValue(12.0)),
    IntegrationVideoModel(BamValue.NumberValue(13.0)),
    IntegrationVoiceModel(BamValue.NumberValue(14.0)),
    ;

    companion object {
        /**
         * Unmatched input returns null rather than throwing. Codes jump from 2 to 11, so
         * IntegrationTextModel sits at ordinal 2 but has code 11, and ordinal cannot stand in for
         * the code.
         */
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceType? {
            return BenefitCommonChargeResourceType.entries.firstOrNull { item ->
                item.wireValue.wireText == value?.wireText
            }
        }
    }
}
