/*
 * Pairs the three bot-list modes with the numeric wire values 0, 1 and 2, and finds a mode from a
 * received BamValue.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiGetBotListMode(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Discover(BamValue.NumberValue(1.0)),
    MyBot(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares the getWireText of each entry's wire value with that of the input, so an input
         * whose text equals that of NumberValue(2.0) yields MyBot; the first match wins, and no
         * match gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiGetBotListMode? = entries.firstOrNull { enumItem ->
            enumItem.wireValue.getWireText() == value?.getWireText()
        }
    }
}
