/*
 * Gives each of the two key types a numeric wire value. fromJson returns the entry whose wireText
 * equals the input's, and null when none does.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ModelCustomModelAuthKeyType(override val wireValue: BamValue) : BamWireEnum {
    DefaultHeader(BamValue.NumberValue(1.0)),
    SpecifiedHeader(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ModelCustomModelAuthKeyType? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
