/*
 * Lists kinds of points resources; PointsV35EntityTypeTotal pairs one of these values with an
 * aggregated Double total.
 */
package com.elroren.domain.commerce

// 积分资源类型。
enum class PointsV35EntityType {
  /**
   * Declared first, so its ordinal is zero.
   */
  Unknown,
  TopUp,
  Bonus,
  BotConsume,
  WorkflowConsume,
  EvaluateConsume,
  ProjectConsume,
  FornaxConsume,
  IntelligentVoiceConsume,
  LongTermMemoryConsume,
  PluginConsume,
  Expired,
  VibeProjectConsume,
  CozeSpaceTaskChat,
  CozeSpaceTaskPlan,
  CozeSpaceSessionKey,
  CozeSpaceAssetRepo,
  CozeSpaceDevice,
  CloudComputer,
  CloudPhone,
  CozeSpaceSessionV3,
  CozeMeeting,
  ManagedAgentConsume,
  WorkflowNodeOrgRepo,
}
