/*
 * Defines the three import user kinds, each tied to a numeric wire value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundImportSpaceUserType(override val wireValue: BamValue) : BamWireEnum {
    BasicUser(BamValue.NumberValue(1.0)),
    ExternalUser(BamValue.NumberValue(2.0)),
    RootUser(BamValue.NumberValue(3.0));
    companion object {
        /**
         * Matching compares getWireText on both sides, so NumberValue(2.0) resolves to
         * ExternalUser, and text that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): PlaygroundImportSpaceUserType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
