/*
 * Maps the two creation methods to the numeric wire values 0 and 1, and decodes an incoming value
 * back to an entry.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DeveloperApiCreationMethod(override val wireValue: BamValue) : BamWireEnum {
    COZE(BamValue.NumberValue(0.0)),
    IDE(BamValue.NumberValue(1.0));

    public companion object {
        /**
         * Both sides pass through getWireText, so the match compares text forms. A value that
         * matches no entry gives null.
         */
        public fun fromJson(value: BamValue?): DeveloperApiCreationMethod? =
            entries.firstOrNull {
                getWireText(
                    it.wireValue
                ) == value?.let { v -> getWireText(v) }
            }
    }
}
