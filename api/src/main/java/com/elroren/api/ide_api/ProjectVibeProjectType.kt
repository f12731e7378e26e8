/*
 * Lists the project types that a usage item can carry, ties each one to a numeric wire value, and
 * resolves a received BamValue back to its entry.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectVibeProjectType(override val wireValue: BamValue) : BamWireEnum {
    Agent(BamValue.NumberValue(1.0)),
    Automation(BamValue.NumberValue(2.0)),
    WebApp(BamValue.NumberValue(3.0)),
    App(BamValue.NumberValue(4.0)),
    Skill(BamValue.NumberValue(5.0)),
    GeneralWeb(BamValue.NumberValue(6.0)),
    WechatMiniProgram(BamValue.NumberValue(7.0)),
    AssistantAgent(BamValue.NumberValue(8.0)),
    General(BamValue.NumberValue(9.0)),
    CLIBilling(BamValue.NumberValue(101.0));

    companion object {
        /**
         * Entries are matched by comparing wire text, and a value with no match returns null.
         */
        fun fromJson(value: BamValue?): ProjectVibeProjectType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
