/*
 * Tells AIGC sources from DIRECT ones using wire codes 1 and 2; fromJson maps a BAM value back to
 * an entry, or to null.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoSchemaSourceType(override val wireValue: BamValue) : BamWireEnum {
    AIGC(BamValue.NumberValue(1.0)),
    DIRECT(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): VideoSchemaSourceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
