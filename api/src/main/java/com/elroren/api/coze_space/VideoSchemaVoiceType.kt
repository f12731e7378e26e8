/*
 * Maps each voice type to a numeric wire code from 1 to 3 and resolves a wire value back to its
 * type.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class VideoSchemaVoiceType(override val wireValue: BamValue) : BamWireEnum {
    VoiceSelection(NumberValue(1.0)),
    VoiceDescription(NumberValue(2.0)),
    None(NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): VideoSchemaVoiceType? {
            // Matching compares wireText forms rather than values; when no entry's text equals the
            // input's, the result is null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
