/*
 * Maps the numeric wire codes 0 to 3 onto tab states and decodes a BamValue back to its state.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiTabStatus(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Open(BamValue.NumberValue(1.0)),
    Close(BamValue.NumberValue(2.0)),
    Hide(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares the getWireText of each entry with that of the input, so the match is by text;
         * the first match wins, none gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiTabStatus? = entries.firstOrNull { getWireText(it.wireValue) == (value?.let { getWireText(it) }) }
    }
}
