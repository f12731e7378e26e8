/*
 * Lists the user kinds carried as codes 1 for RootUser and 2 for BasicUser, starting at 1 rather
 * than 0 as the dataset status codes do.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundVolcanoUserType(override val wireValue: BamValue) : BamWireEnum {
    RootUser(BamValue.NumberValue(1.0)),
    BasicUser(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Input whose wire text matches neither entry yields null.
         */
        fun fromJson(value: BamValue?): PlaygroundVolcanoUserType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
