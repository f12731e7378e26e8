/*
 * Maps judge timings to numeric wire values: Pre is 1, Post is 2 and PreAndPost is 3.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonIndependentTiming(override val wireValue: BamValue) : BamWireEnum {
    Pre(BamValue.NumberValue(1.0)),
    Post(BamValue.NumberValue(2.0)),
    PreAndPost(BamValue.NumberValue(3.0));

    companion object {
        /**
         * The lookup compares getWireText forms, not the BamValue objects. An unmatched value
         * returns null.
         */
        fun fromJson(value: BamValue?): BotCommonIndependentTiming? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
