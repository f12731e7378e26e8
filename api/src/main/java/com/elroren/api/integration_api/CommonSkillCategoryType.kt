/*
 * Enum of skill category types, each mapped to a numeric BamValue wire code that fromJson matches
 * by wireText.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSkillCategoryType(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Agent(BamValue.NumberValue(1.0)),
    Workflow(BamValue.NumberValue(2.0)),
    /**
     * No entry uses 3, and the next block starts at 100 below, so codes such as 3 or 50 map to
     * null in fromJson.
     */
    App(BamValue.NumberValue(4.0)),
    Skill(BamValue.NumberValue(5.0)),
    Web(BamValue.NumberValue(6.0)),
    WechatMiniProgram(BamValue.NumberValue(7.0)),
    AssistantAgent(BamValue.NumberValue(8.0)),
    General(BamValue.NumberValue(9.0)),
    Design(BamValue.NumberValue(100.0)),
    Integration(BamValue.NumberValue(101.0)),
    Dev(BamValue.NumberValue(102.0));

    companion object {
        fun fromJson(value: BamValue?): CommonSkillCategoryType? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
