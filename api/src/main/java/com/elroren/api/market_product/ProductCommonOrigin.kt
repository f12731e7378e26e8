/*
 * Turns the numeric origin codes 1 through 5 into enum entries and back, with each entry carrying
 * its own wire value for fromJson to match against.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonOrigin(override val wireValue: BamValue) : BamWireEnum {
    PluginAdmin(BamValue.NumberValue(1.0)),
    BotUser(BamValue.NumberValue(2.0)),
    MarketplaceAdmin(BamValue.NumberValue(3.0)),
    ReportAdmin(BamValue.NumberValue(4.0)),
    StoreChannel(BamValue.NumberValue(5.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ProductCommonOrigin? {
            val wire = value?.getWireText()
            // Entries are matched by comparing wire text, not BamValue objects, and an input that
            // matches no entry yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
