/*
 * Lists business lines; Unknown is declared first, so its ordinal is zero.
 */
package com.elroren.domain.commerce

// 业务线枚举。
enum class PointsV35BizType {
  Unknown,
  CozeSpace,
  CozeCoding,
}
