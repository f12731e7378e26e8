/*
 * Maps developer API input types to the numeric wire values 1 to 6 and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiInputType(override val wireValue: BamValue) : BamWireEnum {
    String(BamValue.NumberValue(1.0)),
    Integer(BamValue.NumberValue(2.0)),
    Boolean(BamValue.NumberValue(3.0)),
    Double(BamValue.NumberValue(4.0)),
    List(BamValue.NumberValue(5.0)),
    Object(BamValue.NumberValue(6.0));

    companion object {
        /**
         * Picks the first entry whose wire value has the same wireText as the input, and returns
         * null when no entry matches.
         */
        fun fromJson(value: BamValue?): DeveloperApiInputType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
