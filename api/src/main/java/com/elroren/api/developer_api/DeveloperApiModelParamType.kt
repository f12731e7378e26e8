/*
 * Lists the four value types a model parameter can take, each sent on the wire as a number from 1
 * to 4; fromJson picks the entry whose wire text matches the incoming value's.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiModelParamType(override val wireValue: BamValue) : BamWireEnum {
    Float(BamValue.NumberValue(1.0)),
    Int(BamValue.NumberValue(2.0)),
    Boolean(BamValue.NumberValue(3.0)),
    String(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiModelParamType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
