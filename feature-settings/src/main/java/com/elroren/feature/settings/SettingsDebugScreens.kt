/*
 * Builds the debug settings page: three persisted on/off switches followed by two plugin panel
 * groups, one for the local catalog and one for the online catalog. DebugPanelScreen reads and
 * writes the switch values through rememberPersistedBoolean. It passes each catalog, plus its
 * refresh and open callbacks, to DebugPluginPanelSection. That section turns a catalog's
 * visibility, status, message, panels and refresh flag into a header and a list of rows.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens

// 中文注释：该文件负责调试面板层级页面。
@Composable
fun DebugPanelScreen(
    onBack: () -> Unit,
    localPluginCatalog: DebugPluginCatalogPresentation = DebugPluginCatalogPresentation(),
    onlinePluginCatalog: DebugPluginCatalogPresentation = DebugPluginCatalogPresentation(),
    onRefreshLocalPluginCatalog: (() -> Unit)? = null,
    onRefreshOnlinePluginCatalog: (() -> Unit)? = null,
    onOpenPluginPanel: ((DebugPluginPanelKey) -> Unit)? = null
) {
    // 调试开关由 Settings 持久化保存。
    val (debugPanelEnabled, setDebugPanelEnabled) = rememberPersistedBoolean("debug_panel_enabled", true)
    // Both overlay switches default to false, while the entry switch above defaults to true.
    val (traceOverlayEnabled, setTraceOverlayEnabled) = rememberPersistedBoolean("debug_trace_overlay_enabled", false)
    val (hotwordsOverlayEnabled, setHotwordsOverlayEnabled) = rememberPersistedBoolean("debug_hotwords_overlay_enabled", false)
    SettingsScaffold(title = "调试面板", onBack = onBack) {
        SettingsPageColumn {
            SettingsList {
                SettingsSwitchItem(
                    title = "开启调试入口",
                    checked = debugPanelEnabled,
                    onCheckedChange = { enabled ->
                        setDebugPanelEnabled(enabled)
                        // 关闭调试入口后直接退出该页面
                        if (!enabled) {
                            // The new value is written before leaving, so turning the switch off
                            // both saves false and closes the page.
                            onBack()
                        }
                    },
                    showDividerBelow = false
                )
            }

            // This is a plain header over the tools list, styled the same way as the plugin
            // section headers.
            Text(
                text = "Debug 工具",
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s1),
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.xs12
            )
            SettingsList {
                SettingsSwitchItem(
                    title = "耗时 Trace",
                    checked = traceOverlayEnabled,
                    onCheckedChange = setTraceOverlayEnabled
                )
                // This is the last row in its list, so it turns off the divider that the Trace row
                // keeps.
                SettingsSwitchItem(
                    title = "热词展示",
                    checked = hotwordsOverlayEnabled,
                    onCheckedChange = setHotwordsOverlayEnabled,
                    showDividerBelow = false
                )
            }

            // Both sections pass keys from their own catalog to the same onOpenPluginPanel
            // callback.
            DebugPluginPanelSection(
                title = "本地 Plugin Panels",
                catalog = localPluginCatalog,
                loadingTitle = "加载 Plugin Manifest",
                emptyTitle = "当前 Manifest 没有可展示的 Panel",
                failedTitle = "Plugin Manifest 加载失败",
                refreshTitle = "刷新 Plugin Manifest",
                onRefresh = onRefreshLocalPluginCatalog,
                onOpenPluginPanel = onOpenPluginPanel
            )

            DebugPluginPanelSection(
                title = "线上 Plugin Panels",
                catalog = onlinePluginCatalog,
                loadingTitle = "加载线上 Plugin",
                emptyTitle = "暂无线上 Plugin Panel",
                failedTitle = "线上 Plugin 加载失败",
                refreshTitle = "刷新线上 Plugin",
                onRefresh = onRefreshOnlinePluginCatalog,
                onOpenPluginPanel = onOpenPluginPanel
            )
        }
    }
}

/**
 * Renders one plugin catalog group: a header, an optional status row, one row per panel and an
 * optional refresh row.
 */
@Composable
// 中文注释：渲染一个调试 Plugin Panel 入口分组。
private fun DebugPluginPanelSection(
    title: String,
    catalog: DebugPluginCatalogPresentation,
    loadingTitle: String,
    emptyTitle: String,
    failedTitle: String,
    refreshTitle: String,
    onRefresh: (() -> Unit)?,
    onOpenPluginPanel: ((DebugPluginPanelKey) -> Unit)?
) {
    // When a catalog is not visible, nothing is drawn for it, not even the header.
    if (!catalog.visible) {
        return
    }
    // listOfNotNull drops a null summary. For example, title "T" with summary "x" gives "T · x",
    // and with a null summary gives just "T".
    val summary = listOfNotNull(title, catalog.summary).joinToString(" · ")
    Text(
        text = summary,
        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s1),
        color = SettingsTertiaryText,
        style = CozeTokens.Typography.xs12
    )
    SettingsList {
        // statusTitle is null only when the status is Ready and there are panels, so a loaded list
        // with content shows no status row.
        val statusTitle = when (catalog.status) {
            DebugPluginCatalogStatus.Unavailable -> catalog.message ?: "当前不可用"
            DebugPluginCatalogStatus.Loading -> loadingTitle
            DebugPluginCatalogStatus.Failed -> failedTitle
            DebugPluginCatalogStatus.Ready -> if (catalog.panels.isEmpty()) emptyTitle else null
        }
        if (statusTitle != null) {
            // The message appears as the value only when it differs from the title. An Unavailable
            // catalog whose message is "m" therefore shows "m" once. The divider is kept only when
            // a panel row or the refresh row follows.
            SettingsListItem(
                title = statusTitle,
                value = if (catalog.message != statusTitle) catalog.message else null,
                showDividerBelow = catalog.panels.isNotEmpty() || catalog.canRefresh,
                enabled = false
            )
        }
        catalog.panels.forEachIndexed { index, panel ->
            val clickable = panel.enabled && onOpenPluginPanel != null
            // A row gets a chevron and a click action only when the panel is enabled and an open
            // callback exists. Each row keeps its divider unless it is the last panel and no
            // refresh row follows.
            SettingsListItem(
                title = panel.title,
                value = panel.description,
                showChevron = clickable,
                showDividerBelow = index < catalog.panels.lastIndex || catalog.canRefresh,
                enabled = panel.enabled,
                maxLines = 2,
                onClick = if (clickable) {
                    { onOpenPluginPanel?.invoke(panel.key) }
                } else {
                    null
                }
            )
        }
        if (catalog.canRefresh) {
            // The refresh row is disabled while the catalog is loading or when no refresh callback
            // was passed.
            SettingsListItem(
                title = refreshTitle,
                showChevron = false,
                enabled = onRefresh != null && catalog.status != DebugPluginCatalogStatus.Loading,
                onClick = onRefresh
            )
        }
    }
}
