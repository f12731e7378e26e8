/*
 * Maps plugin lifecycle states to the numeric wire codes 0 through 5, from Draft to OFFLINE.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiPluginStatus(override val wireValue: BamValue) : BamWireEnum {
    Draft(BamValue.NumberValue(0.0)),
    SUBMITTED(BamValue.NumberValue(1.0)),
    REVIEWING(BamValue.NumberValue(2.0)),
    PREPARED(BamValue.NumberValue(3.0)),
    PUBLISHED(BamValue.NumberValue(4.0)),
    OFFLINE(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Compares the getWireText of each constant's wireValue with the input's and returns the
         * first match, or null.
         */
        fun fromJson(value: BamValue?): DeveloperApiPluginStatus? = values().firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
