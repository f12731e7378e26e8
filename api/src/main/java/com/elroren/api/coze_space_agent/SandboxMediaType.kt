/*
 * Ties three media kinds to the numeric wire values 1.0, 2.0 and 3.0, and resolves an incoming
 * value back to an entry.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SandboxMediaType(override val wireValue: BamValue) : BamWireEnum {
    Image(BamValue.NumberValue(1.0)),
    Html(BamValue.NumberValue(2.0)),
    LivePhoto(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares wire text in declaration order; the first equal entry wins, and with no match
         * null is returned.
         */
        fun fromJson(value: BamValue?): SandboxMediaType? {
            for (_enum in SandboxMediaType.entries) {
                if (_enum.wireValue.getWireText() == value?.getWireText())
                    return _enum
            }
            return null
        }
    }
}
