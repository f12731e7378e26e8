/*
 * Lists the origins a skill can have, each with a display label.
 */
package com.elroren.domain.skill

enum class SkillSource(val label: String) {
    Created("我创建的"),
    /**
     * Shares its label with LinkedFromAgent, so defaultSkillSourceOptions keeps this entry and
     * drops that one.
     */
    InstalledFromPublicStore("外部来源"),
    InstalledFromEnterpriseStore("企业/团队"),
    FirstParty("官方"),
    LinkedFromAgent("外部来源"),
    SyncedFromAgent("本地设备"),
    Desktop("个人设备")
}
