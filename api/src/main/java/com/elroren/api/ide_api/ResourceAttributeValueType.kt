/*
 * Maps each attribute value type to its wire number and back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ResourceAttributeValueType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    String(BamValue.NumberValue(1.0)),
    Boolean(BamValue.NumberValue(2.0)),
    StringList(BamValue.NumberValue(11.0)),
    BooleanList(BamValue.NumberValue(12.0));

    companion object {
        /**
         * Matches by wire text, not by object identity; a number with no entry, such as 3.0, gives
         * null rather than Unknown.
         */
        fun fromJson(value: BamValue?): ResourceAttributeValueType? =
            ResourceAttributeValueType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
