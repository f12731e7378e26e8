/*
 * Lists chart types with their wire values and finds one from an incoming BamValue.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicDeployChartType(override val wireValue: BamValue) : BamWireEnum {
    Line(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Compares the getWireText of each entry with that of the incoming value. firstOrNull
         * gives null when no entry matches.
         */
        fun fromJson(value: BamValue?): PublicDeployChartType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
