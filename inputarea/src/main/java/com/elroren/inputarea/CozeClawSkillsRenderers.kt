/*
 * Exposes a skills plugin to the input area as Compose pieces: the tab list for the @-object
 * panel, a renderer for its custom tabs, two add-panel action tiles and a root slot holding the
 * full skills panel. The inline tab renderer and the full panel both hand drawing to
 * plugin.options.panelRenderer through a CozeClawSkillsPanelRendererScope, and draw nothing when
 * it is null. The inline form passes a zero back count and ignores back requests, while the full
 * panel counts them and closes through the plugin in a coroutine.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val AT_OBJECT_PLUGIN_TAB_ID = "plugin"

private const val AT_OBJECT_SKILL_TAB_ID = "skill"

/**
 * Tabs come out as agents, plugins, skills, people; skills is added unconditionally, so with every
 * flag false the list holds only that tab, and includeAgents=false, includePeople=true gives
 * plugin, skill, people.
 */
fun createCozeClawAtObjectPanelTabs(
  includeAgents: Boolean,
  includePeople: Boolean,
  includePlugins: Boolean = true
): List<AtMembersPanelTab> = buildList {
  if (includeAgents) add(AtMembersPanelTab.Mention(AtMentionType.Agents))
  if (includePlugins) add(AtMembersPanelTab.Custom(id = AT_OBJECT_PLUGIN_TAB_ID, label = "插件"))
  add(AtMembersPanelTab.Custom(id = AT_OBJECT_SKILL_TAB_ID, label = "技能"))
  if (includePeople) add(AtMembersPanelTab.Mention(AtMentionType.People))
}

fun createCozeClawAtObjectCustomTabRenderer(
  plugin: CozeClawSkillsInputAreaPlugin
): @Composable (AtMembersPanelTab.Custom, AtMembersCustomTabRenderContext) -> Unit {
  return { tab, context ->
    val panelRenderer = plugin.options.panelRenderer
    if (panelRenderer != null) {
      // Only the "plugin" id maps to Plugin; "skill" and any other custom id fall through to
      // ClawUsage.
      val tabKind =
        if (tab.id == AT_OBJECT_PLUGIN_TAB_ID) {
          CozeClawSkillsTab.Plugin
        } else {
          CozeClawSkillsTab.ClawUsage
        }
      panelRenderer(
        CozeClawSkillsPanelRendererScope(
          model = context.model,
          plugin = plugin,
          open = context.isOpen,
          tab = tabKind,
          backRequestCount = 0,
          inline = true,
          searchText = context.searchText,
          completeSelection = context.completeSelection,
          onBackRequest = {},
          onCancel = context.closePanel
        )
      )
    }
  }
}

val CozeClawPluginsActionIcon: ImageVector = CozeIcons.puzzle

fun createCozeClawPluginsActionRenderer(
  plugin: CozeClawSkillsInputAreaPlugin
): InputAreaPluginRenderer.Slot {
  return InputAreaPluginRenderer.Slot(
    id = "coze-claw-skills.plugins-action",
    position = InputAreaPluginPosition.AddPanelActions,
    order = 50,
    content = {
      DisabledAppearanceAddPanelActionTile(
        icon = CozeClawPluginsActionIcon,
        label = "插件",
        disabled = plugin.areActionsDisabled(),
        onClick = remember(plugin) { { plugin.openPlugins(this) } }
      )
    }
  )
}

fun createCozeClawSkillsMySkillsActionRenderer(
  plugin: CozeClawSkillsInputAreaPlugin
): InputAreaPluginRenderer.Slot {
  return InputAreaPluginRenderer.Slot(
    id = "coze-claw-skills.my-skills-action",
    position = InputAreaPluginPosition.AddPanelActions,
    order = 60,
    content = {
      DisabledAppearanceAddPanelActionTile(
        icon = CozeIcons.libraryBig,
        label = "技能",
        disabled = plugin.areActionsDisabled(),
        onClick = remember(plugin) { { plugin.openMySkills(this) } }
      )
    }
  )
}

fun createCozeClawSkillsPanelRenderer(
  plugin: CozeClawSkillsInputAreaPlugin
): InputAreaPluginRenderer.Slot {
  return InputAreaPluginRenderer.Slot(
    id = "coze-claw-skills.panel",
    position = InputAreaPluginPosition.RootAfterFrame,
    mountPolicy = InputAreaPluginRendererMountPolicy.ActivePanel,
    activePanelId = "coze-claw-skills.panel",
    content = {
      CozeClawSkillsPanelRenderer(model = it, plugin = plugin)
    }
  )
}

@Composable
private fun CozeClawSkillsPanelRenderer(
  model: InputAreaModel,
  plugin: CozeClawSkillsInputAreaPlugin
) {
  val state by model.state.collectAsState()
  val tab = plugin.tab.collectAsState()
  val scope = rememberCoroutineScope()
  // This id must equal the activePanelId given to the slot, or the panel never reads as open.
  val open = state.ui.activePanelId == "coze-claw-skills.panel"
  // Starts at the current open value and stays true after closing until the effect below clears
  // it.
  val mounted = remember(plugin) { mutableStateOf(open) }
  val backRequestCount = remember(plugin) { mutableIntStateOf(0) }
  // Reopening within 300 ms changes the key, cancelling the pending delay, so mounted stays true
  // and the panel never unmounts.
  LaunchedEffect(open) {
    if (open) {
      mounted.value = true
      // Each opening starts the back count from zero, so back requests from an earlier opening do
      // not carry over.
      backRequestCount.intValue = 0
    } else if (mounted.value) {
      // Once the panel closes, unmount it only after a short delay.
      delay(300L)
      mounted.value = false
    }
  }
  // Returning here keeps the renderer out of composition entirely while unmounted.
  if (!mounted.value) return
  val panelRenderer = plugin.options.panelRenderer
  if (panelRenderer != null) {
    panelRenderer(
      CozeClawSkillsPanelRendererScope(
        model = model,
        plugin = plugin,
        open = open,
        tab = tab.value,
        backRequestCount = backRequestCount.intValue,
        inline = false,
        searchText = "",
        onBackRequest = remember(backRequestCount) { { backRequestCount.intValue += 1 } },
        onCancel = remember(scope, plugin, model) { { scope.launch { plugin.closePanel(model) } } }
      )
    )
  }
}
