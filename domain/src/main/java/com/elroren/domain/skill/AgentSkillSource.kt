/*
 * Origin categories for a skill, each paired with a fixed Chinese display label.
 */
package com.elroren.domain.skill

enum class AgentSkillSource(val label: String) {
    Created("我的创建"),
    PublicStore("商店"),
    EnterpriseStore("团队/企业"),
    FirstParty("官方"),
    SyncedFromAgent("三方 Agent"),
    LinkedFromAgent("外部来源"),
    Desktop("个人设备"),
}
