package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout

// Shows the loading skeleton and requests the next page of the user's skills once it enters composition.
@Composable
internal fun LazyItemScope.SkillsHubMineLoadingItem(plugin: ChatSkillsHubPlugin) {
    // With Unit as the key, the effect runs once each time this item enters composition, so
    // scrolling it out and back in triggers another load.
    LaunchedEffect(Unit, remember(plugin) { SkillsHubLoadNextAction(plugin) })
    PageLoadingSkeleton(PageLoadingSkeletonLayout.List, Modifier.fillParentMaxHeight(), "我的技能加载中", "skills-hub-mine-loading-skeleton")
}
