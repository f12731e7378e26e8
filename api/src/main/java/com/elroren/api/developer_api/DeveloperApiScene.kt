/*
 * Lists the scenes a developer API request can name, each tied to a numeric wire value from 0 to
 * 9.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiScene(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Explore(BamValue.NumberValue(1.0)),
    BotStore(BamValue.NumberValue(2.0)),
    CozeHome(BamValue.NumberValue(3.0)),
    Playground(BamValue.NumberValue(4.0)),
    Evaluation(BamValue.NumberValue(5.0)),
    AgentAPP(BamValue.NumberValue(6.0)),
    PromptOptimize(BamValue.NumberValue(7.0)),
    GenerateAgentInfo(BamValue.NumberValue(8.0)),
    EnterpriseStore(BamValue.NumberValue(9.0));

    companion object {
        /**
         * Matches on wireText rather than on the BamValue itself, and a null or unmatched value
         * yields null.
         */
        fun fromJson(value: BamValue?): DeveloperApiScene? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
