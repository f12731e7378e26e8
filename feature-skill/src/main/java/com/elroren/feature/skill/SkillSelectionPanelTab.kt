/*
 * Declares three panel tabs, Store, Dataset and ClawUsage, in declaration order.
 */
package com.elroren.feature.skill

enum class SkillSelectionPanelTab {
    Store,
    Dataset,
    ClawUsage,
}
