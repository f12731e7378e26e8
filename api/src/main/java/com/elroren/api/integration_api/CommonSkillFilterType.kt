/*
 * Enum of two skill filter types, Scene as 1 and Type as 2, held as numeric BamValue wire codes.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSkillFilterType(override val wireValue: BamValue) : BamWireEnum {
    Scene(BamValue.NumberValue(1.0)),
    Type(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonSkillFilterType? {
            // Codes other than 1 and 2 return null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
