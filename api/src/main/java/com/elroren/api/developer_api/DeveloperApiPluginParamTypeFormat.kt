/*
 * Lists the plugin parameter URL formats, each tied to a numeric wire value from 0 to 9, and finds
 * the entry for an incoming BamValue.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiPluginParamTypeFormat(
    override val wireValue: BamValue,
) : BamWireEnum {
    FileUrl(BamValue.NumberValue(0.0)),
    ImageUrl(BamValue.NumberValue(1.0)),
    DocUrl(BamValue.NumberValue(2.0)),
    CodeUrl(BamValue.NumberValue(3.0)),
    PptUrl(BamValue.NumberValue(4.0)),
    TxtUrl(BamValue.NumberValue(5.0)),
    ExcelUrl(BamValue.NumberValue(6.0)),
    AudioUrl(BamValue.NumberValue(7.0)),
    ZipUrl(BamValue.NumberValue(8.0)),
    VideoUrl(BamValue.NumberValue(9.0)),
    ;

    companion object {
        /**
         * Matches an entry when its getWireText equals that of value, so the lookup compares wire
         * text rather than BamValue equality. If no entry matches, firstOrNull returns null.
         */
        fun fromJson(value: BamValue?): DeveloperApiPluginParamTypeFormat? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
