/*
 * Lists the product entity kinds, ties each one to a numeric wire code, and maps an incoming
 * BamValue back to its kind by comparing wire text. The codes are sparse rather than consecutive:
 * 3, 5, 14 and several others have no entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Each entry stores its code as a NumberValue built from a Double. For example, Bot holds 1.0 and
 * SaasPlugin holds 901.0, and fromJson compares these values only through wireText.
 */
enum class ProductCommonProductEntityType(
    override val wireValue: BamValue,
) : BamWireEnum {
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
    MCP(BamValue.NumberValue(27.0)),
    ExtensionPlugin(BamValue.NumberValue(28.0)),
    EnterpriseBot(BamValue.NumberValue(31.0)),
    EnterprisePlugin(BamValue.NumberValue(32.0)),
    EnterpriseProject(BamValue.NumberValue(36.0)),
    EnterpriseMCP(BamValue.NumberValue(37.0)),
    EnterpriseExtensionPlugin(BamValue.NumberValue(38.0)),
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

    /**
     * The lookup scans all 38 entries in declaration order, so if two entries ever had the same
     * wire text, the one declared first would win. ProductCommonProductEntity.fromJson passes its
     * raw entity_type field straight to this method.
     */
    companion object {
        // First entry whose wire text equals the given value's, or null if none does.
        fun fromJson(value: BamValue?): ProductCommonProductEntityType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
