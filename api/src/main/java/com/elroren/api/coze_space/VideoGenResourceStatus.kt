/*
 * Lists the states of a video-generation resource, each tied to a numeric wire value from 1 to 5.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoGenResourceStatus(override val wireValue: BamValue) : BamWireEnum {
    Pending(BamValue.NumberValue(1.0)),
    Running(BamValue.NumberValue(2.0)),
    Success(BamValue.NumberValue(3.0)),
    Failed(BamValue.NumberValue(4.0)),
    Cancel(BamValue.NumberValue(5.0));

    companion object {
        fun fromJson(value: BamValue?): VideoGenResourceStatus? {
            // Both sides go through getWireText, so a null or unmatched value yields null.
            val wireText = value?.let { getWireText(it) } ?: return null
            return entries.firstOrNull { getWireText(it.wireValue) == wireText }
        }
    }
}
