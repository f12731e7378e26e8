/*
 * Gives the two loop resource types codes 1 and 2, and fromJson returns the entry whose wire text
 * equals the input's, or null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonLoopResType(override val wireValue: BamValue) : BamWireEnum {
    ArkOptimize(BamValue.NumberValue(1.toDouble())),
TraceReportStorage(BamValue.NumberValue(2.toDouble())),
;
companion object {
    fun fromJson(value: BamValue?): BenefitCommonLoopResType? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
}
}
