/*
 * Lists the origins a points balance can come from; PointsV35BalanceItem.source holds one of these
 * values.
 */
package com.elroren.domain.commerce

// 积分余额来源枚举。
enum class PointsV35BalanceSource {
  /**
   * Declared first, so its ordinal is zero.
   */
  Unknown,
  Subscription,
  TriedBot,
  FulfillOrder,
  RefundSubscriptionOrder,
  Plugin,
  Model,
  Workflow,
  Evaluate,
  Project,
  PersonalPlan,
  ResourcePointCharge,
  SkillSubscription,
  Activity,
  EnterprisePlan,
  EnterpriseTopUpPoint,
  RuntimeRefund,
  CozeTeamSeatExtension,
  CozeTeamPlan,
  Voice,
  System,
}
