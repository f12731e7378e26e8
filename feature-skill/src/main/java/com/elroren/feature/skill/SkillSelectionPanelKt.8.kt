package com.elroren.feature.skill

internal fun skillSelectionTabs(
    agentScopedTabs: Boolean,
    isEnterpriseAccount: Boolean,
): List<SkillSelectionTab> =
    if (agentScopedTabs) {
        buildList {
            add(SkillSelectionTab.Featured)
            // Enterprise follows Featured only for enterprise accounts.
            if (isEnterpriseAccount) add(SkillSelectionTab.Enterprise)
        }
    } else {
        // The enterprise flag is ignored here; these three tabs always show, in this order.
        listOf(SkillSelectionTab.Featured, SkillSelectionTab.Dataset, SkillSelectionTab.Mine)
    }

// Agent-scoped tabs show the featured tab under a store label.
internal fun SkillSelectionTab.selectionLabel(agentScopedTabs: Boolean): String =
    if (agentScopedTabs && this == SkillSelectionTab.Featured) "技能商店" else label
