/*
 * Maps DRAFT and RELEASE to wire numbers 1 and 2, and resolves a received value back to an entry.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * PluginResourceState
 *
 * 1: "draft"
 * 2: "release"
 */
enum class PluginPluginResourceState(
    override val wireValue: BamValue,
) : BamWireEnum {
    DRAFT(BamValue.NumberValue(1.0)),
    RELEASE(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wire text, so a received 2 finds RELEASE; unmatched values give null.
         */
        fun fromJson(value: BamValue?): PluginPluginResourceState? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
