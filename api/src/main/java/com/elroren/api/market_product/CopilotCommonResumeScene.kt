/*
 * Resume scenes numbered 0 to 3, with ResumeDefault at 0. fromJson resolves a wire value to its
 * entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CopilotCommonResumeScene(
    override val wireValue: BamValue,
) : BamWireEnum {
    ResumeDefault(BamValue.NumberValue(0.0)),
    PluginAuthorized(BamValue.NumberValue(1.0)),
    PluginAsync(BamValue.NumberValue(2.0)),
    PluginInterrupt(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Returns null for any code other than 0 to 3, and does not fall back to ResumeDefault.
         */
        fun fromJson(value: BamValue?): CopilotCommonResumeScene? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
