/*
 * Defines the metric time ranges, each carried on the wire as a number from 1 to 5 in declaration
 * order.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PublicDeployMetricTimeRange(override val wireValue: BamValue) : BamWireEnum {
    Day(BamValue.NumberValue(1.0)), Week(BamValue.NumberValue(2.0)), Month(BamValue.NumberValue(3.0)), Yesterday(
        BamValue.NumberValue(4.0)
    ),
    ThreeDays(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Matches on wireText and returns the first entry equal to the input, or null when none
         * matches.
         */
        fun fromJson(value: BamValue?): PublicDeployMetricTimeRange? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
