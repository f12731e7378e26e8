/*
 * Renders one lazy-list row of skills as a highlighted SkillStoreRow without a divider. The item
 * at the index is cast to a skill summary and bound into click, action and shown callbacks, each
 * remembered per callback and item.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.domain.skill.SkillSummary

private class SkillRowItemContent(
    private val items: List<Any?>,
    private val icons: SkillIcons,
    private val renderSkillImage: SkillImageRenderer,
    private val onSkillClick: ((SkillSummary) -> Unit)?,
    private val onSkillAction: (SkillSummary) -> Unit,
    private val onSkillShown: (SkillSummary) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Any element that is not a SkillSummary throws ClassCastException.
        val item = items[index] as SkillSummary
        // When onSkillClick is null, onClick stays null and the row receives no click handler.
        val onClick =
            onSkillClick?.let {
                // Keyed on both the callback and the item, so a new wrapper is made only when
                // either of them changes.
                remember(it, item) { SkillClickCallback(it, item) }
            }
        val onAction =
            remember(onSkillAction, item) {
                SkillActionCallback(onSkillAction, item)
            }
        val onShown =
            remember(onSkillShown, item) {
                SkillShownCallback(onSkillShown, item)
            }
        // highlighted and showDivider are fixed here rather than taken from the caller.
        SkillStoreRow(
            item = item,
            icons = icons,
            renderSkillImage = renderSkillImage,
            highlighted = true,
            showDivider = false,
            onClick = onClick,
            onAction = onAction,
            onShown = onShown,
        )
    }
}
