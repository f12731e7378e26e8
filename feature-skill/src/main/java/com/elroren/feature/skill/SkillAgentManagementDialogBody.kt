/*
 * Builds the body of the skill's agent-management dialog as one lazy list: a divider, the agents
 * already bound to the skill, the agents that can still be added, an optional load-more footer and
 * an empty message. It returns the content as a lambda, and the rows forward each tap to the
 * caller's callbacks. One bindingLoadingKey string drives every row: while it is non-null all rows
 * are disabled, and only the row whose action and id it names shows progress.
 */
package com.elroren.feature.skill

import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.theme.CozeTokens

/**
 * This function is not composable itself. It captures its arguments in the returned lambda, so new
 * values only appear when the caller calls it again and renders the fresh lambda.
 */
@Suppress("FunctionName")
internal fun SkillAgentManagementDialogBody(
    skill: SkillSummary,
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    bindingLoadingKey: String?,
    onUse: (SkillAgentBinding) -> Unit,
    onRemove: (SkillAgentBinding) -> Unit,
    notInstalledAgents: List<SkillAgentBinding>,
    onInstall: (SkillAgentBinding) -> Unit,
    hasMoreAgents: Boolean,
    loadingMoreAgents: Boolean,
    onLoadMoreAgents: () -> Unit,
): @Composable () -> Unit = {
    val spaces = CozeTokens.Spacing
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = spaces.s2, top = spaces.s3, end = spaces.s2, bottom = spaces.s2),
    ) {
        item(key = "divider") { SkillAgentManagementDivider() }
        // The installed section and its title are skipped when the skill has no installed agents.
        // Its rows offer both use and remove.
        if (skill.installedAgents.isNotEmpty()) {
            item(key = "installed-title") { SkillAgentManagementSectionTitle("可直接使用") }
            // Each key carries a section prefix plus id and name, so an agent listed in both
            // sections still gets distinct keys. LazyColumn needs unique keys, so one list must
            // not hold two agents with the same id and name.
            items(
                skill.installedAgents,
                key = { agent -> "installed-${agent.id}-${agent.name}" },
            ) { agent ->
                SkillAgentManagementRow(
                    icons = icons,
                    renderSkillImage = renderSkillImage,
                    agent = agent,
                    loading = bindingLoadingKey == "remove:${agent.id}",
                    enabled = bindingLoadingKey == null,
                    actionTitle = "去使用",
                    trailingActionTitle = "移除",
                    onAction = { onUse(agent) },
                    onTrailingAction = { onRemove(agent) },
                )
            }
        }
        if (notInstalledAgents.isNotEmpty()) {
            if (skill.installedAgents.isNotEmpty()) {
                // The spacer appears only when both sections are shown, to separate them.
                item(key = "section-spacer") { SkillAgentManagementSectionSpacer() }
            }
            item(key = "uninstalled-title") { SkillAgentManagementSectionTitle("点击去添加") }
            // Here loading matches the install prefix, and above it matches the remove prefix.
            // With bindingLoadingKey "install:7", only this section's row for id 7 shows progress
            // and the installed row for id 7 does not. Every row is disabled until the key is null
            // again.
            items(
                notInstalledAgents,
                key = { agent -> "uninstalled-${agent.id}-${agent.name}" },
            ) { agent ->
                SkillAgentManagementRow(
                    icons = icons,
                    renderSkillImage = renderSkillImage,
                    agent = agent,
                    loading = bindingLoadingKey == "install:${agent.id}",
                    enabled = bindingLoadingKey == null,
                    trailingActionTitle = "添加",
                    onTrailingAction = { onInstall(agent) },
                )
            }
        }
        // The load-more item exists only while hasMoreAgents is true, and it always follows both
        // sections.
        if (hasMoreAgents) {
            item(key = "load-more-agents") {
                LoadMoreAgentsContent(
                    loadingMoreAgents = loadingMoreAgents,
                    loadingMoreAgentsError = bindingLoadingKey,
                    onLoadMoreAgents = onLoadMoreAgents,
                )
            }
        }
        // The empty message needs all four conditions, so it stays hidden while a page is loading
        // or more agents may still come.
        if (
            skill.installedAgents.isEmpty() &&
            notInstalledAgents.isEmpty() &&
            !hasMoreAgents &&
            !loadingMoreAgents
        ) {
            item(key = "empty") { SkillAgentGroupEmpty() }
        }
    }
}

/**
 * A full-width 1dp line in the border color, always the first list item.
 */
@Composable
@Suppress("FunctionName")
private fun SkillAgentManagementDivider() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(CozeTokens.Palette.Border.border2),
    )
}

@Composable
@Suppress("FunctionName")
private fun SkillAgentManagementSectionTitle(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s3, bottom = CozeTokens.Spacing.s2),
    ) {
        Text(
            text = text,
            color = CozeTokens.Palette.Text.text2,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Composable
@Suppress("FunctionName")
private fun SkillAgentManagementSectionSpacer() {
    Box(modifier = Modifier.fillMaxWidth().height(CozeTokens.Spacing.s2))
}

/**
 * Centers the footer in a full-width padded box. wrapContentWidth keeps the footer at its natural
 * width so that the centering applies.
 */
@Composable
@Suppress("FunctionName")
private fun LoadMoreAgentsContent(
    loadingMoreAgents: Boolean,
    loadingMoreAgentsError: String?,
    onLoadMoreAgents: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = CozeTokens.Spacing.s3),
        contentAlignment = Alignment.Center,
    ) {
        LoadMoreAgentsFooter(
            loadingMoreAgents = loadingMoreAgents,
            loadingMoreAgentsError = loadingMoreAgentsError,
            onLoadMoreAgents = onLoadMoreAgents,
            modifier = Modifier.wrapContentWidth(),
        )
    }
}

/**
 * Shown only when there is nothing to list and nothing left to load.
 */
@Composable
@Suppress("FunctionName")
private fun SkillAgentGroupEmpty() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = CozeTokens.Spacing.s6),
        contentAlignment = Alignment.Center,
    ) {
        Text("没有可管理的智能体", color = CozeTokens.Palette.Text.text2, fontSize = 12.sp)
    }
}
