/*
 * Maps the numeric ability codes 0 to 12 sent on the wire to named kinds of ability. fromJson
 * compares the wireText of each entry's NumberValue with the wireText of the given value, so a
 * number outside 0 to 12 gives null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonAbilityType(
    override val wireValue: BamValue
) : BamWireEnum {
    General(BamValue.NumberValue(0.0)),
    PPT(BamValue.NumberValue(1.0)),
    Podcast(BamValue.NumberValue(2.0)),
    WEB(BamValue.NumberValue(3.0)),
    ImageDoc(BamValue.NumberValue(4.0)),
    Poster(BamValue.NumberValue(5.0)),
    Excel(BamValue.NumberValue(6.0)),
    DesignTemplate(BamValue.NumberValue(7.0)),
    PPTTemplate(BamValue.NumberValue(8.0)),
    Chart(BamValue.NumberValue(9.0)),
    Video(BamValue.NumberValue(10.0)),
    ImagePPTTemplate(BamValue.NumberValue(11.0)),
    VideoTemplate(BamValue.NumberValue(12.0));

    companion object {
        /**
         * For example, a NumberValue(3.0) matches WEB, and the search stops at the first entry
         * that matches.
         */
        fun fromJson(value: BamValue?): CommonAbilityType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
