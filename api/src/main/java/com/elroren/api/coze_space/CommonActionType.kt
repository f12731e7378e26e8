/*
 * Maps wire numbers 1 and 2 to the Chat and Fill actions. fromJson finds the entry whose wireText
 * equals the given value's, and since no entry uses 0, a value of 0 gives null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonActionType(
    override val wireValue: BamValue
) : BamWireEnum {
    Chat(BamValue.NumberValue(1.0)),
    Fill(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonActionType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
