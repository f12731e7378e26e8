package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 商品类型
 * 1: 商店 bot
 * 2: 商店插件
 * 4: 商店社交场景
 * 6: 商店项目
 * 7: VIBE Agent
 * 8: VIBE 自动化
 * 9: VIBE Web 应用
 * 10: VIBE APP
 * 11: VIBE 技能
 * 12: VIBE 通用 Web
 * 13: Workflow 模板
 * 15: Imageflow 模板
 * 16: vibe project 小程序
 * 17: vibe project agent
 * 19: vibe project 通用
 * 20: 模板（通用）
 * 21: bot template
 * 23: workflow 模板 v2
 * 25: imageflow v2
 * 26: 项目模板
 * 31: 企业版商品 bot
 * 32: 企业版商品 插件
 * 36: 企业版商品 工程化项目
 * 41: 企业版商品 Vibe 技能
 * 50: Coze Token
 * 55: 消息点
 * 60: 订阅消息点
 * 70: Coze 团队订阅
 * 71: Coze 团队 seat
 * 80: Cloud drive
 * 99: 通用
 * 101: 话题
 * 102: 技能集
 * 901: SaaS 插件
 */
enum class ProductCommonProductEntityType(override val wireValue: BamValue) : BamWireEnum {
  /**
   * Codes are sparse (3, 5, 14 and others are unassigned) and must match the list above. Each must
   * stay unique, because fromJson takes the first match.
   */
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
     * Matching goes by wire text, not by BamValue equality, and scans all entries on each call. A
     * code not listed here yields null rather than an error, so callers must handle null.
     */
    fun fromJson(value: BamValue?): ProductCommonProductEntityType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
