/*
 * Ties two recognition modes to numeric BamValue wire values and maps them back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class DeveloperApiRecognitionMode(
    public override val wireValue: BamValue
) : BamWireEnum {
    FunctionCall(BamValue.NumberValue(1.0)),
    Independent(BamValue.NumberValue(2.0));

    public companion object {
        /**
         * Returns the first entry whose wire text equals the input's, so NumberValue(2.0) gives
         * Independent, and no match gives null.
         */
        public fun fromJson(`value`: BamValue?): DeveloperApiRecognitionMode? = entries.firstOrNull { `it`.wireValue.wireText ==
                `value`?.wireText }
    }
}
