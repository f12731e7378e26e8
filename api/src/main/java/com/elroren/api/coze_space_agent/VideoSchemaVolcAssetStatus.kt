/*
 * Gives each of four video asset statuses a numeric wire code from 1 to 4, which is written out as
 * wireValue and matched back to an entry by fromJson.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

@Suppress("NON_EXPORTABLE_TYPE")
enum class VideoSchemaVolcAssetStatus (override val wireValue: BamValue) : BamWireEnum {
    NotUploaded(BamValue.NumberValue(1.0)),
    Active(BamValue.NumberValue(2.0)),
    Processing(BamValue.NumberValue(3.0)),
    Failed(BamValue.NumberValue(4.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): VideoSchemaVolcAssetStatus? {
            val expected = value?.getWireText()
            // Returns the first entry whose wire text equals the input's, or null when none
            // matches.
            return entries.firstOrNull { it.wireValue.getWireText() == expected }
        }

    }
}
