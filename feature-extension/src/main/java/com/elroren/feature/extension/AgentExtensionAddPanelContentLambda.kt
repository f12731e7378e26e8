/*
 * Builds the agent's add-extension panel in two ways. AgentExtensionAddPanelContentLambda stores
 * the panel's inputs when it is constructed and forwards them to AgentExtensionAddPanel through
 * its composable invoke operator, so the content can be handed around as one callable value.
 * AgentExtensionAddPanelContent draws its own panel: capsule tabs for the extension scopes, then a
 * loading, error, empty or list view chosen by the content state. Adding from any card goes
 * through one lambda, which sends cloud phone candidates to the permission prompt instead of
 * onAdd.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.tabs.CozeTabs
import com.elroren.ui.components.tabs.TabItem
import com.elroren.ui.components.tabs.TabVariant
import com.elroren.ui.theme.CozeTokens

/** The add panel's content as one value, for the sized panel of AgentExtensionAddPanelLambda. */
internal class AgentExtensionAddPanelContentLambda(
    private val spacingUnit: Float,
    private val showTeamScope: Boolean,
    private val scope: ExtensionScope,
    private val onScopeChange: (ExtensionScope) -> Unit,
    private val candidates: AgentExtensionContent,
    private val kind: ExtensionKind,
    private val onRetry: () -> Unit,
    private val isPersonalSpace: Boolean,
    private val onUseInstalled: (ExtensionSummary) -> Unit,
    private val onAdd: (ExtensionSummary) -> Unit,
    private val icons: ExtensionStoreIcons,
    private val benefitPresentationResolver: ExtensionBenefitPresentationResolver,
    private val mutationKey: String?,
    private val renderExtensionImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    private val onDismiss: () -> Unit,
    private val cloudPhoneAlertVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Each stored value is passed through unchanged, under the same name it was given at
        // construction.
        AgentExtensionAddPanel(
            spacingUnit = spacingUnit,
            showTeamScope = showTeamScope,
            scope = scope,
            onScopeChange = onScopeChange,
            candidates = candidates,
            kind = kind,
            onRetry = onRetry,
            isPersonalSpace = isPersonalSpace,
            onUseInstalled = onUseInstalled,
            onAdd = onAdd,
            icons = icons,
            benefitPresentationResolver = benefitPresentationResolver,
            mutationKey = mutationKey,
            renderExtensionImage = renderExtensionImage,
            onDismiss = onDismiss,
        )
    }
}

/**
 * The agent's add panel: scope tabs over the candidates. A cloud phone candidate asks for the
 * permission alert instead of being added; an item with an update goes to onUpdate when given.
 */
@Composable
internal fun AgentExtensionAddPanelContent(
    onClose: () -> Unit,
    panelSpacing: Dp,
    panelVisible: Boolean,
    selectedScope: ExtensionScope,
    onScopeSelected: (ExtensionScope) -> Unit,
    content: AgentExtensionContent,
    kind: ExtensionKind,
    onRetry: () -> Unit,
    isLoadingMore: Boolean,
    onUpdate: ((ExtensionSummary) -> Unit)?,
    onAdd: (ExtensionSummary) -> Unit,
    icons: ExtensionStoreIcons,
    benefitPresentationResolver: ExtensionBenefitPresentationResolver?,
    emptyMessage: String?,
    renderExtensionImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
    showPermissionRequired: () -> Unit,
) {
    // Dismissing the panel and pressing its close button both call onClose. Content scrolling is
    // off because the LazyColumn below scrolls its own items.
    CozeBasicPanel(
        visible = panelVisible,
        onDismiss = onClose,
        title = kind.agentExtensionAddTitle,
        showClose = true,
        onCloseAction = onClose,
        contentScrollable = false,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // One scope list feeds both the tab labels and the lookup from a tab key back to a
            // scope, so the two always match.
            val scopes = agentExtensionScopes(true)
            // Tabs are keyed by the enum name. The Team scope gets the team title and every other
            // scope gets the store title. The first call in onValueChange throws if a key matches
            // no scope, which cannot happen while the keys come from this same list.
            CozeTabs(
                items = scopes.map { item ->
                    TabItem(item.name, if (item == ExtensionScope.Team) kind.agentExtensionTeamTitle else kind.agentExtensionStoreTitle)
                },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                value = selectedScope.name,
                onValueChange = { key -> onScopeSelected(scopes.first { it.name == key }) },
                variant = TabVariant.Capsule,
            )
            // Only Loaded can show the list, and a Loaded result with no items shows an empty view
            // instead of an empty list.
            when (content) {
                AgentExtensionContent.Loading -> AgentExtensionLoading(kind)
                is AgentExtensionContent.Error -> AgentExtensionError(content.message, onRetry)
                is AgentExtensionContent.Loaded -> if (content.items.isEmpty()) {
                    // A caller-supplied emptyMessage replaces the catalog's default empty view.
                    if (emptyMessage != null) {
                        Text(emptyMessage, modifier = Modifier.fillMaxWidth().padding(24.dp), color = ExtensionTheme.mutedText)
                    } else {
                        AgentExtensionCatalogEmpty(kind)
                    }
                } else {
                    LazyColumn(modifier = Modifier.fillMaxSize().padding(top = panelSpacing)) {
                        // Keys are extension ids, so rows keep their state when the list changes;
                        // Compose requires each key to be unique in the list.
                        items(content.items, key = { it.id }) { item ->
                            val add: (ExtensionSummary) -> Unit = { summary ->
                                if (summary.isCloudPhone) showPermissionRequired() else onAdd(summary)
                            }
                            // Every card is shown as not installed and outside a personal space.
                            // The add and use actions both go through add, so a cloud phone is
                            // caught either way. Benefits are hidden on the Team tab.
                            // onAddOverride is onUpdate only when the item has updateAvailable,
                            // and null otherwise.
                            ExtensionLibraryCard(
                                extension = item,
                                kind = kind,
                                installed = false,
                                showBenefits = selectedScope != ExtensionScope.Team,
                                isPersonalSpace = false,
                                onAdd = add,
                                onUseInstalled = add,
                                onAddOverride = onUpdate?.takeIf { item.updateAvailable },
                                icons = icons,
                                showPluginDescription = true,
                                enabled = true,
                                benefitPresentationResolver = benefitPresentationResolver,
                                renderExtensionImage = renderExtensionImage,
                            )
                        }
                        // The spinner is a single extra item after the last card, so it only comes
                        // into view at the end of the list.
                        if (isLoadingMore) {
                            item {
                                Column(modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s3), horizontalAlignment = Alignment.CenterHorizontally) {
                                    CircularProgressIndicator(color = ExtensionTheme.mutedText, strokeWidth = 2.dp)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
