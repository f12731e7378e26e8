/*
 * Maps file sync scenes to the values they use on the wire for BAM encoding.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AgentSyncFileScene(override val wireValue: BamValue) : BamWireEnum {
    VideoMaterialLibrary(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Entries are matched by wire text, so input whose text fits no entry yields null.
         */
        fun fromJson(value: BamValue?): AgentSyncFileScene? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
