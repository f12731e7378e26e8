/*
 * Lists the project kinds, each tied to a string wire value. Incoming BAM values are mapped back
 * to an entry by comparing wire text.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** 项目类型 */
public enum class ProjectOpenProjectType(override val wireValue: BamValue) : BamWireEnum {
    ProjectTypeAgent(BamValue.StringValue("Agent")),
    ProjectTypeApp(BamValue.StringValue("App")),
    ProjectTypeAssistantAgent(BamValue.StringValue("AssistantAgent")),
    ProjectTypeAutomation(BamValue.StringValue("Automation")),
    ProjectTypeGeneral(BamValue.StringValue("General")),
    ProjectTypeGeneralWeb(BamValue.StringValue("GeneralWeb")),
    ProjectTypeSkill(BamValue.StringValue("Skill")),
    ProjectTypeWechatMiniProgram(BamValue.StringValue("WechatMiniProgram")),
    ;

    public companion object {
        /**
         * Scans the entries in declaration order. StringValue("App") matches ProjectTypeApp, while
         * unrecognized text yields null rather than an error.
         */
        public fun fromJson(value: BamValue?): ProjectOpenProjectType? = entries.firstOrNull { item -> item.wireValue.wireText == value?.wireText }
    }
}
