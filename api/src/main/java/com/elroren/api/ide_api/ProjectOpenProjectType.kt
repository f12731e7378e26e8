/*
 * Lists the project kinds, each tied to the string that is sent on the wire, and maps a received
 * value back to its constant.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ProjectOpenProjectType(
    public override val wireValue: BamValue,
) : BamWireEnum {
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
         * Compares the incoming value's wireText with each constant's wireText in declaration
         * order and returns the first match, or null if none matches. For example,
         * StringValue("App") maps to ProjectTypeApp.
         */
        public fun fromJson(value: BamValue?): ProjectOpenProjectType? {
            val wireText: String? = value?.wireText
            return entries.firstOrNull { item ->
                item.wireValue.wireText == wireText
            }
        }
    }
}
