/*
 * Lists product kinds that travel as numbers on the wire, and each entry holds its own code as a
 * BamValue number. The codes skip values such as 3, 5 and 14, so an entry's ordinal cannot stand
 * in for its code. fromJson searches all entries and returns the first one whose text form matches
 * the incoming value.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonProductEntityType(override val wireValue: BamValue) :
    BamWireEnum {
    Bot(BamValue.NumberValue(1.0)),
    Plugin(BamValue.NumberValue(2.0)),
    SocialScene(BamValue.NumberValue(4.0)),
    Project(BamValue.NumberValue(6.0)),
    VibeAgent(BamValue.NumberValue(7.0)),
    VibeAutomation(BamValue.NumberValue(8.0)),
    VibeWebApp(BamValue.NumberValue(9.0)),
    VibeApp(BamValue.NumberValue(10.0)),
    VibeSkill(BamValue.NumberValue(11.0)),
    VibeGeneralWeb(BamValue.NumberValue(12.0)),
    WorkflowTemplate(BamValue.NumberValue(13.0)),
    ImageflowTemplate(BamValue.NumberValue(15.0)),
    VibeProjectWechatMiniProgram(BamValue.NumberValue(16.0)),
    VibeProjectAssistantAgent(BamValue.NumberValue(17.0)),
    VibeProjectGeneral(BamValue.NumberValue(19.0)),
    TemplateCommon(BamValue.NumberValue(20.0)),
    BotTemplate(BamValue.NumberValue(21.0)),
    WorkflowTemplateV2(BamValue.NumberValue(23.0)),
    ImageflowTemplateV2(BamValue.NumberValue(25.0)),
    ProjectTemplate(BamValue.NumberValue(26.0)),
    EnterpriseBot(BamValue.NumberValue(31.0)),
    EnterprisePlugin(BamValue.NumberValue(32.0)),
    EnterpriseProject(BamValue.NumberValue(36.0)),
    EnterpriseVibeSkill(BamValue.NumberValue(41.0)),
    CozeToken(BamValue.NumberValue(50.0)),
    MsgCredit(BamValue.NumberValue(55.0)),
    SubsMsgCredit(BamValue.NumberValue(60.0)),
    CozeTeamSubscription(BamValue.NumberValue(70.0)),
    CozeTeamSeat(BamValue.NumberValue(71.0)),
    CloudDriveCapacityExpansion(BamValue.NumberValue(80.0)),
    Common(BamValue.NumberValue(99.0)),
    Topic(BamValue.NumberValue(101.0)),
    SkillSet(BamValue.NumberValue(102.0)),
    SaasPlugin(BamValue.NumberValue(901.0));

    companion object {
        /**
         * Matching compares only the wireText forms, and a value that matches no entry gives null.
         * Because firstOrNull stops at the first hit, two entries sharing a code would make the
         * later one unreachable, so every new entry needs a unique number.
         */
        fun fromJson(value: BamValue?): ProductCommonProductEntityType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
