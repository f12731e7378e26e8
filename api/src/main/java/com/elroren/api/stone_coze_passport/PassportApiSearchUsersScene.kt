/*
 * Enumerates user search scenes, each bound to a numeric wire value.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PassportApiSearchUsersScene(override val wireValue: BamValue) : BamWireEnum {
    Space(BamValue.NumberValue(1.0)),
    VibeProject(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): PassportApiSearchUsersScene? {
            // Matching compares the wireText of both sides, and a value that matches no entry
            // yields null.
            return entries.find { it.wireValue.wireText == value?.wireText }
        }
    }
}
