/*
 * Translates between the domain's project-skill catalog and the input area's Skills Hub types, in
 * both directions. A catalog and the conversation settings become a hub config with the skill
 * list, the preselected ids and the current filters. Hub filters map back to domain filters, and
 * the hub's final selection maps back to the conversation's selected skills. The scene mapping is
 * lossy, because the Skill project type shows as All and All maps back to a null scene.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatConversationSettings
import com.elroren.domain.coding.CodingChatSelectedSkill
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectSkillCatalog
import com.elroren.domain.coding.CodingProjectSkillCategory
import com.elroren.domain.coding.CodingProjectSkillFilters
import com.elroren.domain.coding.CodingProjectSkillSource
import com.elroren.domain.coding.CodingProjectType
import com.elroren.inputarea.SkillsHubCategory
import com.elroren.inputarea.SkillsHubConfig
import com.elroren.inputarea.SkillsHubFilterOption
import com.elroren.inputarea.SkillsHubFilters
import com.elroren.inputarea.SkillsHubScene
import com.elroren.inputarea.SkillsHubSkill
import com.elroren.inputarea.SkillsHubSource

internal fun CodingProjectSkillCatalog.toBuilderSkillsHubConfig(
    settings: CodingChatConversationSettings,
    includeFixedSkills: Boolean = true
): SkillsHubConfig {
    // Lists are concatenated as default, official, then mine, and distinctBy keeps the first
    // occurrence, so an id present in both default and mine keeps the Default category.
    val skills = (defaultSkills.map {
        SkillsHubSkill(it.id, it.name, it.description, it.iconUrl, it.isPreload, it.fixed, SkillsHubCategory.Default)
    } + officialSkills.map {
        SkillsHubSkill(it.id, it.name, it.description, it.iconUrl, it.isPreload, it.fixed, SkillsHubCategory.Official)
    } + mySkills.map {
        SkillsHubSkill(it.id, it.name, it.description, it.iconUrl, it.isPreload, it.fixed, SkillsHubCategory.Mine)
    }).distinctBy { it.id }
    // The selection starts from the conversation's skills. When includeFixedSkills is set it also
    // gains every fixed skill from the merged list, but not fixed skills found only in
    // restoredSkills, and the set collapses duplicate ids.
    val selectedIds = settings.skills.map { it.id }.toMutableSet().apply {
        if (includeFixedSkills) addAll(skills.filter { it.fixed }.map { it.id })
    }
    return SkillsHubConfig(
        skills = skills,
        restoredSkills = restoredSkills.map {
            SkillsHubSkill(it.id, it.name, it.description, it.iconUrl, it.isPreload, it.fixed, SkillsHubCategory.Official)
        },
        selectedIds = selectedIds,
        typeOptions = typeCategories.map { SkillsHubFilterOption(it.id, it.name) },
        filters = SkillsHubFilters(
            source = if (filters.source == CodingProjectSkillSource.Community) SkillsHubSource.Community else SkillsHubSource.Official,
            typeCategoryId = filters.typeCategoryId,
            scene = filters.scene.toSkillsHubScene()
        )
    )
}

internal fun SkillsHubFilters.toDomainFilters(): CodingProjectSkillFilters {
    return CodingProjectSkillFilters(
        source = if (source == SkillsHubSource.Community) CodingProjectSkillSource.Community else CodingProjectSkillSource.Official,
        typeCategoryId = typeCategoryId,
        scene = when (scene) {
            SkillsHubScene.All -> null
            SkillsHubScene.Web -> CodingProjectType.Web
            SkillsHubScene.Mobile -> CodingProjectType.Mobile
            SkillsHubScene.MiniApp -> CodingProjectType.MiniApp
        }
    )
}

private fun CodingProjectType?.toSkillsHubScene(): SkillsHubScene {
    return when (this) {
        null -> SkillsHubScene.All
        CodingProjectType.Web -> SkillsHubScene.Web
        CodingProjectType.Mobile -> SkillsHubScene.Mobile
        CodingProjectType.MiniApp -> SkillsHubScene.MiniApp
        CodingProjectType.Skill -> SkillsHubScene.All
    }
}

internal fun SkillsHubConfig.toSelectedSkills(): List<CodingChatSelectedSkill> {
    // Skills are searched before restoredSkills, so the first match wins; an id found in neither
    // list gets preload false, and the result keeps selectedIds' iteration order.
    val fullSkills = skills + restoredSkills
    return selectedIds.map { skillId ->
        CodingChatSelectedSkill(skillId, fullSkills.firstOrNull { it.id == skillId }?.preload == true)
    }
}
