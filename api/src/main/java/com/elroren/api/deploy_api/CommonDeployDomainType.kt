/*
 * Maps the numeric wire codes 0, 1 and 2 to domain kinds, and fromJson turns a wire value back
 * into the entry whose wire text equals that value's text.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonDeployDomainType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unknown(wireValue = NumberValue(0.0)),
    Default(wireValue = NumberValue(1.0)),
    Custom(wireValue = NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployDomainType? {
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
        }
    }
}
