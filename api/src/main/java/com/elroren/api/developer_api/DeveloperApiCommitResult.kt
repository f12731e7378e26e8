/*
 * Lists the commit outcomes, each tied to a numeric wire value from 0 to 2. fromJson finds an
 * entry by comparing wire text and returns null when no entry's text equals the input's.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiCommitResult(override val wireValue: BamValue) : BamWireEnum {
    Undefined(BamValue.NumberValue(0.0)),

    Committed(BamValue.NumberValue(1.0)),

    Behind(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiCommitResult? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
