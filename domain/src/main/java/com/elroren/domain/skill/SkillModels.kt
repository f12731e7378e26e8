/*
 * Defines a read-only, ordered list of five SkillSource values, each paired with a Chinese text
 * label.
 */
package com.elroren.domain.skill

/**
 * Entries keep the written order, starting with FirstParty.
 */
val DefaultSkillSourceOptions: List<SkillSourceOption> = listOf(
    SkillSourceOption(SkillSource.FirstParty, "官方"),
    SkillSourceOption(SkillSource.Created, "我创建的"),
    SkillSourceOption(SkillSource.InstalledFromEnterpriseStore, "企业/团队"),
    SkillSourceOption(SkillSource.InstalledFromPublicStore, "外部来源"),
    SkillSourceOption(SkillSource.SyncedFromAgent, "本地设备"),
)
