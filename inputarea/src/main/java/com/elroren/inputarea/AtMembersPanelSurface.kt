/*
 * Wraps the @-members panel content in a full-size Material surface with only the top corners
 * rounded and a 16 dp elevation. Every argument goes unchanged to AtMembersPanelContent. The
 * caller owns the shared mutable states (active tab key, search text, loaded data and loading
 * flag), and the content reads or writes them.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AtMembersPanelSurface(
    closePanel: () -> Unit,
    activeTab: AtMembersPanelTab,
    scope: CoroutineScope,
    plugin: AtMembersPlugin,
    model: InputAreaModel,
    panelTabs: List<AtMembersPanelTab>,
    activeTabKey: MutableState<String>,
    search: MutableState<String>,
    renderCustomTab: @Composable (AtMembersPanelTab.Custom, AtMembersCustomTabRenderContext) -> Unit,
    data: MutableState<AtMembersData>,
    loading: MutableState<Boolean>,
) {
    // The corner radius comes from CozeTokens spacing rather than a fixed dp value, and the
    // background color follows the current MaterialTheme.
    Surface(
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(
            topStart = CozeTokens.Spacing.app(20),
            topEnd = CozeTokens.Spacing.app(20),
        ),
        color = MaterialTheme.colors.background,
        elevation = 16.dp,
    ) {
        AtMembersPanelContent(
            closePanel = closePanel,
            activeTab = activeTab,
            scope = scope,
            plugin = plugin,
            model = model,
            panelTabs = panelTabs,
            activeTabKey = activeTabKey,
            search = search,
            renderCustomTab = renderCustomTab,
            data = data,
            loading = loading,
        )
    }
}
