/*
 * Lists integration subtypes with codes 0 through 9, where Unknown holds 0, and turns wire values
 * back into entries by comparing their text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonIntegrationSubType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.toDouble())),
LLMModel(BamValue.NumberValue(1.toDouble())),
ImageModel(BamValue.NumberValue(2.toDouble())),
VideoModel(BamValue.NumberValue(3.toDouble())),
AudioModel(BamValue.NumberValue(4.toDouble())),
Database(BamValue.NumberValue(5.toDouble())),
Storage(BamValue.NumberValue(6.toDouble())),
WebSearch(BamValue.NumberValue(7.toDouble())),
EmbeddingModel(BamValue.NumberValue(8.toDouble())),
ContentProcessing(BamValue.NumberValue(9.toDouble())),
;
companion object {
    /**
     * An unrecognized code returns null instead of Unknown, so callers must handle both null and
     * the Unknown entry.
     */
    fun fromJson(value: BamValue?): BenefitCommonIntegrationSubType? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
}
}
