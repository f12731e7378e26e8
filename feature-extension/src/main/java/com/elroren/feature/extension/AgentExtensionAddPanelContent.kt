/*
 * Renders the full-screen panel for adding an extension to an agent: a header row with a centred
 * title and a close button, optional scope tabs, then a body picked from the loading state of the
 * candidate list. Every candidate card is shown as not installed. Both of a card's add callbacks
 * pass through the same check: a summary flagged as cloud phone raises a local alert instead of
 * reaching onAdd. The alert flag is remembered state owned by this composable, and the alert is
 * emitted after the main column.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.tabs.CozeTabs
import com.elroren.ui.components.tabs.TabItem
import com.elroren.ui.components.tabs.TabVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Most sizes scale with spacingUnit, e.g. with 1.5 the header is 84 dp tall and the close button
 * 48 dp. While mutationKey is non-null every card is built with enabled false.
 */
@Composable
internal fun AgentExtensionAddPanel(
    spacingUnit: Float,
    showTeamScope: Boolean,
    scope: ExtensionScope,
    onScopeChange: (ExtensionScope) -> Unit,
    candidates: AgentExtensionContent,
    kind: ExtensionKind,
    onRetry: () -> Unit,
    isPersonalSpace: Boolean,
    onUseInstalled: (ExtensionSummary) -> Unit,
    onAdd: (ExtensionSummary) -> Unit,
    icons: ExtensionStoreIcons,
    benefitPresentationResolver: ExtensionBenefitPresentationResolver,
    mutationKey: String?,
    renderExtensionImage: @Composable (url: String, modifier: Modifier, fallback: @Composable () -> Unit) -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts false and only a cloud-phone add sets it. Only the alert's onAccept clears it, so the
    // alert stays up until accepted.
    var cloudPhoneAlertVisible by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height((56f * spacingUnit).dp)
                .padding(horizontal = (spacingUnit * 16f).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An empty box as wide as the close button balances the row, so the weighted title is
            // centred across the full width rather than offset to the left.
            Box(
                modifier = Modifier.size((spacingUnit * 32f).dp),
            )
            Text(
                text = kind.agentExtensionAddTitle,
                modifier = Modifier.weight(1f),
                style = CozeTokens.Typography.lg18Medium,
                color = CozeTheme.colorScheme.text1,
                textAlign = TextAlign.Center,
            )
            Surface(
                shape = CircleShape,
                color = CozeTheme.colorScheme.alphaBlack95,
                modifier = Modifier
                    .size((spacingUnit * 32f).dp)
                    .cozeClickable(onClick = onDismiss),
            ) {
                Box(
                    modifier = Modifier.padding((spacingUnit * 6f).dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = icons.close,
                        contentDescription = "关闭",
                        modifier = Modifier.size((16f * spacingUnit).dp),
                    )
                }
            }
        }
        // Tabs appear only when more than one scope is available. With a single scope, no tabs are
        // drawn and the scope cannot be changed from this panel.
        val scopes = agentExtensionScopes(showTeamScope)
        if (scopes.size > 1) {
            // Tab keys are the enum names. onValueChange maps a key back with first, which throws
            // if no scope in this same list has that name, so keys and lookup must both come from
            // scopes.
            CozeTabs(
                items = scopes.map { item ->
                    TabItem(
                        item.name,
                        if (item == ExtensionScope.Team) kind.agentExtensionTeamTitle else kind.agentExtensionStoreTitle,
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                value = scope.name,
                onValueChange = { key -> onScopeChange(scopes.first { item -> item.name == key }) },
                variant = TabVariant.Capsule,
            )
        }

        // The body is chosen by the candidate state. Only Error wires onRetry, so a failed load is
        // retried by the caller rather than here.
        when (candidates) {
            AgentExtensionContent.Loading -> {
                AgentExtensionLoading(kind)
            }

            is AgentExtensionContent.Error -> AgentExtensionError(
                message = candidates.message,
                onClick = onRetry,
            )

            is AgentExtensionContent.Loaded -> {
                // A loaded but empty list shows the kind-specific empty state instead of an empty
                // LazyColumn.
                if (candidates.items.isEmpty()) {
                    AgentExtensionCatalogEmpty(kind = kind)
                } else {
                    // Plugins use padding scaled by spacingUnit (16 by 8 units, with 8-unit gaps).
                    // Other kinds use fixed 16 dp padding and 10 dp gaps regardless of
                    // spacingUnit.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(CozeTheme.colorScheme.bg2),
                        contentPadding = if (kind == ExtensionKind.Plugin) {
                            PaddingValues(
                                horizontal = (spacingUnit * 16f).dp,
                                vertical = (spacingUnit * 8f).dp,
                            )
                        } else {
                            PaddingValues(16.dp)
                        },
                        verticalArrangement = Arrangement.spacedBy(
                            if (kind == ExtensionKind.Plugin) (spacingUnit * 8f).dp else 10.dp,
                        ),
                    ) {
                        // Items are keyed by id, so ids must be unique within the list; LazyColumn
                        // rejects duplicate keys. Keying also keeps each card's state tied to its
                        // extension when the list changes.
                        items(
                            items = candidates.items,
                            key = { item -> item.id },
                        ) { item ->
                            ExtensionLibraryCard(
                                extension = item,
                                kind = kind,
                                installed = false,
                                showBenefits = scope != ExtensionScope.Team,
                                isPersonalSpace = isPersonalSpace,
                                onAdd = { summary ->
                                    if (summary.isCloudPhone) {
                                        cloudPhoneAlertVisible = true
                                    } else {
                                        onAdd(summary)
                                    }
                                },
                                onUseInstalled = onUseInstalled,
                                onAddOverride = { summary ->
                                    if (summary.isCloudPhone) {
                                        cloudPhoneAlertVisible = true
                                    } else {
                                        onAdd(summary)
                                    }
                                },
                                icons = icons,
                                showPluginDescription = false,
                                enabled = mutationKey == null,
                                benefitPresentationResolver = benefitPresentationResolver,
                                renderExtensionImage = renderExtensionImage,
                            )
                        }
                    }
                }
            }
        }
    }
    // Emitted outside the column, so it does not take space in the panel layout. Accepting it only
    // hides it again and does not add the extension.
    if (cloudPhoneAlertVisible) {
        CloudPhonePersonalSpaceAlert(onAccept = { cloudPhoneAlertVisible = false })
    }
}
