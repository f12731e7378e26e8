/*
 * Lists the four node execution states with their numeric wire codes, and looks up a state from a
 * JSON value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiNodeExeStatus(override val wireValue: BamValue) : BamWireEnum {
    Waiting(BamValue.NumberValue(1.0)),
    Running(BamValue.NumberValue(2.0)),
    Success(BamValue.NumberValue(3.0)),
    Fail(BamValue.NumberValue(4.0)),
    ;

    companion object {
        /**
         * Matches by comparing wire text, so NumberValue(3.0) yields Success. A value that matches
         * no code yields null.
         */
        fun fromJson(value: BamValue?): DeveloperApiNodeExeStatus? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
