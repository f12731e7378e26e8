/*
 * Names the numeric wire values of a scene field. The `wireValue` of each constant gives the
 * outgoing value, and `fromJson` maps an incoming value back to a constant.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundScene(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Explore(BamValue.NumberValue(1.0)),
    BotStore(BamValue.NumberValue(2.0)),
    CozeHome(BamValue.NumberValue(3.0)),
    Playground(BamValue.NumberValue(4.0)),
    Evaluation(BamValue.NumberValue(5.0)),
    AgentApp(BamValue.NumberValue(6.0)),
    GenerateAgentInfo(BamValue.NumberValue(8.0)),
    Template(BamValue.NumberValue(9.0)),
    EnterpriseStore(BamValue.NumberValue(10.0));

    companion object {
        /**
         * Matching compares `wireText` strings, not `BamValue` equality. No constant carries 7.0,
         * so that number, like any other unlisted one, finds no match and yields null.
         */
        fun fromJson(value: BamValue?): PlaygroundScene? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
