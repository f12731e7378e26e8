/*
 * Maps two scene options to the numeric wire values 1.0 and 2.0, and finds an entry from a
 * received BamValue.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectGetUserQueryScene(override val wireValue: BamValue) : BamWireEnum {
    CozeSpace(BamValue.NumberValue(1.0)),
    Ark(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares getWireText of both sides, so NumberValue(2.0) yields Ark; with no match it
         * returns null.
         */
        fun fromJson(value: BamValue?): ProjectGetUserQueryScene? =
                entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
