/*
 * Lists trade scenes as numeric wire codes grouped in bands: balance top-ups at 1–2, message
 * credit at 11–12, resource packages at 21–22, points and plans at 50–52, voice at 100–101 and
 * team plans at 110–111. Each entry carries its code as a BamValue, and fromJson turns an incoming
 * value back into an entry.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * CommonScene 交易场景
 */
enum class CommonScene(override val wireValue: BamValue) : BamWireEnum {
  // 未知
  Unknown(BamValue.NumberValue(0.0)),

  // 余额相关
  // 单独充值
  TokenCharge(BamValue.NumberValue(1.0)),

  // 自动充值
  TokenAutoCharge(BamValue.NumberValue(2.0)),

  // 消息额度相关
  // 订阅购买
  SubMessageCredit(BamValue.NumberValue(11.0)),

  // 额外购买
  MessageCredit(BamValue.NumberValue(12.0)),

  // 资源包
  // 智能体模版位
  PurchaseTemplate(BamValue.NumberValue(21.0)),

  // 扩容空间
  StorageExpand(BamValue.NumberValue(22.0)),

  // 积分额度下单
  ResourcePointCharge(BamValue.NumberValue(50.0)),

  // 能力包
  SkillSubscription(BamValue.NumberValue(51.0)),

  // 订阅-个⼈空间
  PersonalPlan(BamValue.NumberValue(52.0)),

  // 语音
  // 音色克隆
  VoiceClone(BamValue.NumberValue(100.0)),

  // 语音音色拓展存储
  VoiceCloneStorage(BamValue.NumberValue(101.0)),

  // 订阅-团队版
  TeamPlan(BamValue.NumberValue(110.0)),

  // 团队版席位数
  TeamSeat(BamValue.NumberValue(111.0)),
  /**
   * The semicolon ends the entry list. New scenes go above it, each with a code not yet used.
   */
  ;

  companion object {
    /**
     * Lookup scans the entries in order for a matching wireText. A gap code such as 3, or null,
     * yields null rather than Unknown, and if two entries shared a code, the earlier one would
     * always win.
     */
    fun fromJson(value: BamValue?): CommonScene? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
