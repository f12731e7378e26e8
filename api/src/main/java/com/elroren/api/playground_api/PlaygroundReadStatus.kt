/*
 * Models read state as two numeric codes, 1.0 for Unread and 2.0 for Read. fromJson returns the
 * entry whose wire text matches, or null otherwise.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundReadStatus(override val wireValue: BamValue) : BamWireEnum {
    Unread(BamValue.NumberValue(1.0)),
    Read(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): PlaygroundReadStatus? = PlaygroundReadStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
