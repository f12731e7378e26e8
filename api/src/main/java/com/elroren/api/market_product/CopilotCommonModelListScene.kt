/*
 * Maps each model-list scene to a numeric wire value, and fromJson turns an incoming BamValue back
 * into a scene by matching wire text, returning null when nothing matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** Scenarios to obtain models */
enum class CopilotCommonModelListScene(override val wireValue: BamValue) : BamWireEnum {
    PromptEvaluatePlatform(BamValue.NumberValue(1000.0)),
    FlowApp(BamValue.NumberValue(2000.0)),
    FlowOPAdmin(BamValue.NumberValue(3000.0)),
    /**
     * Paired scenes sit one apart, so a lookup of 3001 returns FlowAll while 3000 returns
     * FlowOPAdmin.
     */
    FlowAll(BamValue.NumberValue(3001.0)),
    BotPlatform(BamValue.NumberValue(4000.0)),
    BotPlatformInhouse(BamValue.NumberValue(4001.0)),
    Workflow(BamValue.NumberValue(5000.0)),
    Arena(BamValue.NumberValue(6000.0)),
    ArenaInhouse(BamValue.NumberValue(6001.0));

    companion object {
        fun fromJson(value: BamValue?): CopilotCommonModelListScene? {
            return entries.find { it.wireValue.wireText == value?.wireText }
        }
    }
}
