/*
 * Lists project types with their numeric wire codes and resolves a raw value back to a type by
 * comparing text forms.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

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
    CLIBilling(BamValue.NumberValue(101.0)),
    ;

    companion object {
        /**
         * Takes the first entry whose wire text equals the input's, so a code with no entry, such
         * as 10, gives null.
         */
        fun fromJson(value: BamValue?): ProjectVibeProjectType? {
            val wire = value?.wireText
            return entries.firstOrNull { it.wireValue.wireText == wire }
        }
    }
}
