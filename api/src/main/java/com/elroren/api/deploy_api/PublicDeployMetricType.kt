/*
 * Lists the kinds of deploy metric, each carried on the wire as a number from 1 to 7.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PublicDeployMetricType(override val wireValue: BamValue) : BamWireEnum {
    InvokeQPS(BamValue.NumberValue(1.0)), ErrorQPS(BamValue.NumberValue(2.0)), Latency(BamValue.NumberValue(3.0)),
    DAU(BamValue.NumberValue(4.0)), DNU(BamValue.NumberValue(5.0)), ActiveRetention(BamValue.NumberValue(6.0)),
    NewUserRetention(BamValue.NumberValue(7.0));

    companion object {
        /**
         * Lookup compares wireText rather than the BamValue itself, and an unknown code gives null
         * instead of failing.
         */
        fun fromJson(value: BamValue?): PublicDeployMetricType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
