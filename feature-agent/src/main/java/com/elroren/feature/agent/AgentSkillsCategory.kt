/*
 * Fixed set of four skill categories, declared in this order.
 */
package com.elroren.feature.agent

enum class AgentSkillsCategory {
    Managed,
    CloudCozeClaw,
    CloudThirdParty,
    Local,
}
