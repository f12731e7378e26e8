/*
 * Records where a product was published from, numbered 0 to 4 on the wire. Lookup in fromJson goes
 * by wire text, so an unknown source yields null instead of failing.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonPublishSource(override val wireValue: BamValue) : BamWireEnum {
    CozeCoding(BamValue.NumberValue(0.0)),
    SkillCreator(BamValue.NumberValue(1.0)),
    SyncedFromAgent(BamValue.NumberValue(2.0)),
    BrowserRecorder(BamValue.NumberValue(3.0)),
    Desktop(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): ProductCommonPublishSource? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
