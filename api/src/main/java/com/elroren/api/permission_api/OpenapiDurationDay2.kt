/*
 * Maps duration choices as sent on the wire (day counts written as strings, plus "customize" and
 * "permanent") to enum constants, and fromJson finds the constant whose wire text equals the given
 * value's.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiDurationDay2(override val wireValue: BamValue) : BamWireEnum {
    Value12(BamValue.StringValue("1")),
    Value302(BamValue.StringValue("30")),
    Value902(BamValue.StringValue("90")),
    Value1802(BamValue.StringValue("180")),
    Value3652(BamValue.StringValue("365")),
    Customize2(BamValue.StringValue("customize")),
    Permanent2(BamValue.StringValue("permanent"));

    companion object {
        fun fromJson(value: BamValue?): OpenapiDurationDay2? {
            // Text that matches no entry yields null instead of throwing, because the lookup uses
            // firstOrNull.
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let { getWireText(it) } }
        }
    }
}
