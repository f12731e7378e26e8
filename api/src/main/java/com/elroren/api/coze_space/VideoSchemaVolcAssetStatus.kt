/*
 * Defines asset status codes 1 to 4 and resolves a wire value back to its status.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class VideoSchemaVolcAssetStatus(override val wireValue: BamValue) : BamWireEnum {
    NotUploaded(NumberValue(1.0)),
    Active(NumberValue(2.0)),
    Processing(NumberValue(3.0)),
    Failed(NumberValue(4.0));

    companion object {
        /**
         * Scans the entries in order and returns the first whose wireText matches: for example
         * NumberValue(4.0) resolves to Failed, and an unmatched value gives null.
         */
        fun fromJson(value: BamValue?): VideoSchemaVolcAssetStatus? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
