/*
 * Maps file business kinds to the wire numbers 0 to 11 in declaration order, with BIZUNKNOWN at 0.
 * fromJson reads them back by comparing wire text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiFileBizType(override val wireValue: BamValue) : BamWireEnum {
    BIZUNKNOWN(BamValue.NumberValue(0.0)),
    BIZBOTICON(BamValue.NumberValue(1.0)),
    BIZBOTDATASET(BamValue.NumberValue(2.0)),
    BIZDATASETICON(BamValue.NumberValue(3.0)),
    BIZPLUGINICON(BamValue.NumberValue(4.0)),
    BIZBOTSPACE(BamValue.NumberValue(5.0)),
    BIZBOTWORKFLOW(BamValue.NumberValue(6.0)),
    BIZSOCIETYICON(BamValue.NumberValue(7.0)),
    BIZCONNECTORICON(BamValue.NumberValue(8.0)),
    BIZLIBRARYVOICEICON(BamValue.NumberValue(9.0)),
    BIZENTERPRISEICON(BamValue.NumberValue(10.0)),
    BIZORGANIZATIONICON(BamValue.NumberValue(11.0));

    companion object {
        /**
         * Scans all twelve entries in order and returns the first whose wire text equals the
         * input's. A value with no match, such as 12, yields null rather than BIZUNKNOWN, so
         * callers must handle null on their own.
         */
        fun fromJson(value: BamValue?): DeveloperApiFileBizType? {
            for (entry in entries) {
                if (entry.wireValue.getWireText() == value?.getWireText()) {
                    return entry
                }
            }
            return null
        }
    }
}
