/*
 * Lists the kinds of video generation failure, each tied to a numeric wire code from 1 to 3, and
 * reads one back from a BAM value.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoErrorType(override val wireValue: BamValue) : BamWireEnum {
    GenImageFailed(BamValue.NumberValue(1.0)),
    GenVideoFailed(BamValue.NumberValue(2.0)),
    VideoQueueFailed(BamValue.NumberValue(3.0));
    companion object {
        /**
         * Matches by comparing wire text, not raw values; a code with no match gives null.
         */
        fun fromJson(value: BamValue?): VideoErrorType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
