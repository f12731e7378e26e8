/*
 * Lists parameter value kinds, each tied to a numeric wire value from 1 to 5. fromJson matches by
 * wire text rather than by identity, so a NumberValue of 4.0 read from JSON resolves to String.
 * Any unmatched value yields null.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Parameter type: 1-float, 2-int, 3-boolean, 4-string, 5-json_input
 */
enum class CommonModelConfigParamType(override val wireValue: BamValue) : BamWireEnum {
    Float(BamValue.NumberValue(1.0)),
    Int(BamValue.NumberValue(2.0)),
    Boolean(BamValue.NumberValue(3.0)),
    String(BamValue.NumberValue(4.0)),
    JsonInput(BamValue.NumberValue(5.0));

    companion object {
        fun fromJson(value: BamValue?): CommonModelConfigParamType? {
            return CommonModelConfigParamType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
