/*
 * Pairs benefit limitation dimensions with numeric wire codes 1 to 19 and resolves incoming values
 * back to them by wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Codes run from 1 to 19 without gaps. A new dimension needs a code that no existing entry uses,
 * because fromJson returns the first text match.
 */
enum class BenefitLimitationDimension(override val wireValue: BamValue) : BamWireEnum {
    Connector(BamValue.NumberValue(1.0)),
    Space(BamValue.NumberValue(2.0)),
    User(BamValue.NumberValue(3.0)),
    Model(BamValue.NumberValue(4.0)),
    Bot(BamValue.NumberValue(5.0)),
    Plugin(BamValue.NumberValue(6.0)),
    Workflow(BamValue.NumberValue(7.0)),
    App(BamValue.NumberValue(8.0)),
    HasTree(BamValue.NumberValue(9.0)),
    TreeID(BamValue.NumberValue(10.0)),
    DeviceID(BamValue.NumberValue(11.0)),
    AccountID(BamValue.NumberValue(12.0)),
    CustomConsumer(BamValue.NumberValue(13.0)),
    FreeModel(BamValue.NumberValue(14.0)),
    ExtraBenefitResourceID(BamValue.NumberValue(15.0)),
    CurrentCozeUser(BamValue.NumberValue(16.0)),
    PluginTool(BamValue.NumberValue(17.0)),
    IntegrationSubType(BamValue.NumberValue(18.0)),
    Organization(BamValue.NumberValue(19.0));

    companion object {
        /**
         * Code 0 has no entry here, so it decodes to null, and so does any code above 19.
         */
        fun fromJson(value: BamValue?): BenefitLimitationDimension? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
