/*
 * Usage category values, with All declared as a separate entry.
 */
package com.elroren.domain.commerce

enum class PointsV35UsageCategory {
    Unknown,
    Agent,
    Coding,
    Video,
    CloudDevice,
    Skill,
    Meeting,
    AgentWithVideo,
    Other,
    All,
}
