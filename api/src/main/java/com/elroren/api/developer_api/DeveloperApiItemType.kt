/*
 * Lists sixteen item types, each bound to a distinct number from 1 to 16 as its wire value, and
 * decodes an incoming Bam value to the matching entry.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiItemType(override val wireValue: BamValue) : BamWireEnum {
    MESSAGEINFO(BamValue.NumberValue(1.0)),
    SYSTEMINFO(BamValue.NumberValue(2.0)),
    VARIABLE(BamValue.NumberValue(3.0)),
    OTHERINFO(BamValue.NumberValue(4.0)),
    HISTORYINFO(BamValue.NumberValue(5.0)),
    APIINFO(BamValue.NumberValue(6.0)),
    SYSTEMINFOAll(BamValue.NumberValue(7.0)),
    DataSet(BamValue.NumberValue(8.0)),
    ONBOARDING(BamValue.NumberValue(9.0)),
    OUTPUTPARSER(BamValue.NumberValue(10.0)),
    PROFILEMEMORY(BamValue.NumberValue(11.0)),
    TABLE(BamValue.NumberValue(12.0)),
    WORKFLOW(BamValue.NumberValue(13.0)),
    TASK(BamValue.NumberValue(14.0)),
    SUGGESTREPLY(BamValue.NumberValue(15.0)),
    HOOKINFO(BamValue.NumberValue(16.0)),
    ;

    companion object {
        /**
         * Scans the entries in declaration order and returns the first one whose wire text equals
         * the input's. An input whose text matches that of NumberValue(3.0) gives VARIABLE, and an
         * input that matches none gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiItemType? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
