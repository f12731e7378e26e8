/*
 * Project operate scenes, each bound to a numeric wire value.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectOperateScene(override val wireValue: BamValue) : BamWireEnum {
    User(BamValue.NumberValue(0.0)),
    NL2App(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Compares each entry's wire text with the input's, so a NumberValue(1.0) selects NL2App.
         * Input matching no entry gives null.
         */
        fun fromJson(value: BamValue?): ProjectOperateScene? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
