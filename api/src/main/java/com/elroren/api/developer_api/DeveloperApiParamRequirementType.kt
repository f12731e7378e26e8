/*
 * Lists the edit restrictions a parameter can carry, each tied to a numeric wire value from 1 to
 * 4.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiParamRequirementType(override val wireValue: BamValue) : BamWireEnum {
    CanNotDelete(BamValue.NumberValue(1.0)),
    CanNotChangeName(BamValue.NumberValue(2.0)),
    CanChange(BamValue.NumberValue(3.0)),
    CanNotChangeAnything(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches by comparing wire text, so 2.0 resolves to CanNotChangeName; an unmatched value
         * returns null.
         */
        fun fromJson(value: BamValue?): DeveloperApiParamRequirementType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
