/*
 * Maps plugin binding status to the numeric wire values 0 (ALL), 1 (ENABLED) and 2 (DISABLED) and
 * back.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** 插件绑定状态 */
enum class PluginPluginBindingStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    ALL(BamValue.NumberValue(0.0)),
    ENABLED(BamValue.NumberValue(1.0)),
    DISABLED(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wireText rather than raw values, and returns null when no entry matches.
         */
        fun fromJson(value: BamValue?): PluginPluginBindingStatus? = PluginPluginBindingStatus.entries.find { item -> item.wireValue.wireText == value?.wireText }
    }
}
