/*
 * Lists the value types a field item can declare, each tied to a numeric wire code from 1 to 5.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonFieldItemType(override val wireValue: BamValue) : BamWireEnum {
    Text(BamValue.NumberValue(1.0)),
    Number(BamValue.NumberValue(2.0)),
    Date(BamValue.NumberValue(3.0)),
    Float(BamValue.NumberValue(4.0)),
    Boolean(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Compares wireText forms, so any text matching no entry gives null.
         */
        fun fromJson(value: BamValue?): BotCommonFieldItemType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
