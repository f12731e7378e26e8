/*
 * Maps numeric wire codes onto category tags and decodes a BamValue back to its tag using the same
 * text comparison as the tab states.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiTag(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Codes run without gaps from 1 here to 18 at Finance, so a code of 0 matches no entry.
     */
    All(BamValue.NumberValue(1.0)),
    Hot(BamValue.NumberValue(2.0)),
    Information(BamValue.NumberValue(3.0)),
    Music(BamValue.NumberValue(4.0)),
    Picture(BamValue.NumberValue(5.0)),
    UtilityTool(BamValue.NumberValue(6.0)),
    Life(BamValue.NumberValue(7.0)),
    Traval(BamValue.NumberValue(8.0)),
    Network(BamValue.NumberValue(9.0)),
    System(BamValue.NumberValue(10.0)),
    Movie(BamValue.NumberValue(11.0)),
    Office(BamValue.NumberValue(12.0)),
    Shopping(BamValue.NumberValue(13.0)),
    Education(BamValue.NumberValue(14.0)),
    Health(BamValue.NumberValue(15.0)),
    Social(BamValue.NumberValue(16.0)),
    Entertainment(BamValue.NumberValue(17.0)),
    Finance(BamValue.NumberValue(18.0)),
    /**
     * Hidden uses 100, outside the 1 to 18 run, so codes 19 to 99 decode to null.
     */
    Hidden(BamValue.NumberValue(100.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiTag? = entries.firstOrNull { getWireText(it.wireValue) == (value?.let { getWireText(it) }) }
    }
}
