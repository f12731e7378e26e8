/*
 * Renders the template creation path as one column that shows either the template picker or the
 * form for the chosen template, switched by configurationVisible alone. The caller owns all state:
 * drafts, selection, load state, name validation and the subscription flag come in as parameters,
 * and every change goes back out through callbacks. Picking a card only reports its id, so moving
 * to the form is up to the caller. Each template row comes from TemplateOptionCard, which takes
 * its size, padding, spacing and title style from templateOptionCardVisualStyle.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.AgentNameValidation
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * The template path in two steps, like the cloud path: the template list first (loading, empty and
 * failure lines, with retry on failure), then the form for the chosen template. Only the blank
 * template carries the extension card. When creating needs a subscription, the list offers the
 * upgrade action for the requested quantity.
 */
@Composable
internal fun TemplateCreationView(
    icons: NewAgentIcons,
    templates: List<AgentTemplateOption>,
    loadState: NewAgentTemplateLoadState,
    loadError: String?,
    configurationVisible: Boolean,
    selectedTemplateId: String,
    nameDraft: String,
    descriptionDraft: String,
    onTemplateSelected: (String) -> Unit,
    onTemplateDetailClick: (String) -> Unit,
    onRetryTemplates: () -> Unit,
    onNameChange: (String) -> Unit,
    onGenerateName: () -> Unit,
    isGeneratingName: Boolean,
    nameValidation: AgentNameValidation?,
    onDescriptionChange: (String) -> Unit,
    directoryName: String,
    onChooseDirectory: (String) -> Unit,
    extensionContent: @Composable () -> Unit,
    requiresSubscription: Boolean,
    requestedQuantity: Int,
    onUpgrade: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // The picker and the form never show together, and selectedTemplateId has no say in which
        // one appears.
        if (!configurationVisible) {
            // The upgrade line sits above the list in every load state, Loading and Failed
            // included.
            if (requiresSubscription) {
                InitialExtensionStateMessage(
                    message = "当前套餐可创建 $requestedQuantity 个 Agent",
                    actionText = "升级",
                    onAction = onUpgrade,
                )
            }
            // Only Loaded draws cards, so a Loaded state with an empty templates list draws
            // nothing below the upgrade line; an empty result is expected to arrive as Empty
            // instead.
            when (loadState) {
                NewAgentTemplateLoadState.Loading -> TemplateLoadStateView("正在加载模板")
                // Only the failure line offers a retry, and a null loadError falls back to the
                // generic failure text.
                NewAgentTemplateLoadState.Failed -> TemplateLoadStateView(loadError ?: "模板加载失败", onRetry = onRetryTemplates)
                NewAgentTemplateLoadState.Empty -> TemplateLoadStateView("暂无模板")
                NewAgentTemplateLoadState.Loaded -> templates.forEach { template ->
                    TemplateOptionCard(
                        template = template,
                        onClick = { onTemplateSelected(template.id) },
                        onDetailClick = { onTemplateDetailClick(template.id) },
                    )
                }
            }
        } else {
            // The block only reflects isGeneratingName and nameValidation as given; its refresh
            // action calls onGenerateName, and edits go back through onNameChange.
            AgentNameInputBlock(
                icons = icons,
                value = nameDraft,
                refreshing = isGeneratingName,
                validation = nameValidation,
                onValueChange = onNameChange,
                onRefresh = onGenerateName,
            )
            AgentDescriptionInputBlock(value = descriptionDraft, onValueChange = onDescriptionChange)
            // Directory edits are reported through onChooseDirectory as plain value changes.
            AgentWorkDirectoryInputBlock(value = directoryName, onValueChange = onChooseDirectory)
            // The extension appears only on an exact match with this one template id, so any other
            // id, including an empty selection, shows the form without it.
            if (selectedTemplateId == "coze-agent-blank") extensionContent()
        }
    }
}

/**
 * One template row in the card style of templateOptionCardVisualStyle: avatar, name, description
 * and a detail link.
 */
@Composable
private fun TemplateOptionCard(
    template: AgentTemplateOption,
    onClick: () -> Unit,
    onDetailClick: () -> Unit,
) {
    val style = templateOptionCardVisualStyle()
    // The card has a fixed height from the style, so name and description are cut to one line each
    // instead of making the card taller.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(style.height)
            .cozeClickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = NewAgentCardBackground,
        elevation = style.elevation,
    ) {
        Row(
            modifier = Modifier.padding(style.padding),
            horizontalArrangement = Arrangement.spacedBy(style.gap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TemplateAvatar(template = template, size = style.avatarSize)
            // Weight 1 gives the text column the leftover width, which keeps the detail link at
            // the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = template.name, style = style.titleStyle, color = NewAgentPrimaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // A blank description is left out, so the name stands alone.
                if (template.description.isNotBlank()) {
                    Text(
                        text = template.description,
                        style = CozeTokens.Typography.xs12,
                        color = NewAgentTertiaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // The detail link is its own click target and reports the same template id through
            // onDetailClick.
            Text(
                text = "详情",
                modifier = Modifier.cozeClickable(onClick = onDetailClick),
                style = CozeTokens.Typography.xs12,
                color = NewAgentTertiaryText,
            )
        }
    }
}
