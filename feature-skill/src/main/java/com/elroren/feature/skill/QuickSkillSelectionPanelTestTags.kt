package com.elroren.feature.skill

/** 快捷技能选择面板测试标签。 */
object QuickSkillSelectionPanelTestTags {
    /**
     * UI tests match these values verbatim, so renaming one breaks every lookup that uses it. Root
     * is set on the panel's outer column.
     */
    const val Root: String = "quick-skill-selection-panel-root"

    const val HeaderTitle: String = "quick-skill-selection-panel-header-title"

    const val Close: String = "quick-skill-selection-panel-close"

    const val Header: String = "quick-skill-selection-panel-header"

    const val ProjectAgents: String = "quick-skill-selection-panel-project-agents"

    const val ProjectAgentsTitle: String = "quick-skill-selection-panel-project-agents-title"

    /**
     * The per-item tags below append the raw argument to a fixed prefix. For example,
     * skeletonRow(0) gives "quick-skill-selection-panel-skeleton-row-0". IDs must be unique within
     * the panel for a tag to match a single node.
     */
    const val Skeleton: String = "quick-skill-selection-panel-skeleton"

    const val State: String = "quick-skill-selection-panel-state"

    const val StateDescription: String = "quick-skill-selection-panel-state-description"

    const val StateIcon: String = "quick-skill-selection-panel-state-icon"

    const val StateTitle: String = "quick-skill-selection-panel-state-title"

    const val AddSkill: String = "quick-skill-selection-panel-add-skill"

    const val Footer: String = "quick-skill-selection-panel-footer"

    /**
     * 全板骨架行标签。
     *
     * @param index 骨架行索引。
     * @return 骨架行标签。
     */
    fun skeletonRow(index: Int): String = "quick-skill-selection-panel-skeleton-row-$index"

    /**
     * 项目内智能体标签。
     *
     * @param id 智能体 ID。
     * @return 智能体标签。
     */
    fun projectAgent(id: String): String = "quick-skill-selection-panel-project-agent-$id"

    /**
     * 技能项标签。
     *
     * @param id 技能 ID。
     * @return 技能项标签。
     */
    fun skillRow(id: String): String = "quick-skill-selection-panel-skill-row-$id"

    /**
     * 技能图标标签。
     *
     * @param id 技能 ID。
     * @return 技能图标标签。
     */
    fun skillIcon(id: String): String = "quick-skill-selection-panel-skill-icon-$id"

    /**
     * 技能名称标签。
     *
     * @param id 技能 ID。
     * @return 技能名称标签。
     */
    fun skillTitle(id: String): String = "quick-skill-selection-panel-skill-title-$id"

    /**
     * 技能描述标签。
     *
     * @param id 技能 ID。
     * @return 技能描述标签。
     */
    fun skillDescription(id: String): String = "quick-skill-selection-panel-skill-description-$id"

    /**
     * 技能元信息标签。
     *
     * @param id 技能 ID。
     * @return 技能元信息标签。
     */
    fun skillMeta(id: String): String = "quick-skill-selection-panel-skill-meta-$id"

    /**
     * “使用”按钮标签。
     *
     * @param id 技能 ID。
     * @return 使用按钮标签。
     */
    fun useSkill(id: String): String = "quick-skill-selection-panel-use-skill-$id"
}
