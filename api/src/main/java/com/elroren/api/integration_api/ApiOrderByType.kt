/*
 * Maps the two order directions to numeric wire values, ASC as 1 and DESC as 2, and resolves an
 * incoming value back to an entry.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ApiOrderByType(override val wireValue: BamValue) : BamWireEnum {
    ASC(BamValue.NumberValue(1.0)),
    DESC(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): ApiOrderByType? {
            // Entries are matched by comparing wire text rather than BamValue objects, and null is
            // returned when no entry's text matches.
            return entries.firstOrNull { 
                it.wireValue.getWireText() == value?.getWireText()
            }
        }
    }
}
