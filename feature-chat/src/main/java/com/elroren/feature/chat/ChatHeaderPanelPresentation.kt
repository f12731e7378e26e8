/*
 * Builds three ordered entry lists for the chat header: the panel list, the quick list and the
 * sheet. Each list is chosen from the fixed tables below by session type and the local-project
 * flag. Panel entries pass a builtin-visibility filter and then the canonical ordering. The quick
 * list and the sheet put builtin action entries first, in table order, and each reuses an existing
 * panel entry or builds one from a resident menu entry. Browser panels are then reinserted after
 * the background-task action, or after all actions when that action is absent.
 */
package com.elroren.feature.chat

/**
 * Compared exactly against the trimmed pluginTitle and title, so for these two fields case and
 * inner spacing matter.
 */
private const val ChatBuiltinBrowserDisplayName = "浏览器"

/**
 * Matched case-insensitively against the trimmed manifest name.
 */
private const val ChatBuiltinBrowserManifestName = "plg-builtin-browser"

/**
 * Manifest names of builtin-origin panels that stay visible for each session type; a type with no
 * key, such as Old, gets an empty set, so only browser panels pass.
 */
private val ChatAgentPanelBuiltinPanelManifestsBySessionType =
    mapOf(
        ChatSessionType.Agent to
            setOf(
                "plg-builtin-files",
                ChatBuiltinBrowserManifestName,
                "plg-builtin-mail",
                "plg-builtin-mobile-use",
                "plg-builtin-canvas",
                "plg-builtin-ppt",
                "topic-tracker",
                "coze-deploy",
            ),
        ChatSessionType.Project to
            setOf(
                "plg-builtin-files",
                ChatBuiltinBrowserManifestName,
                "plg-builtin-canvas",
                "plg-builtin-ppt",
                "topic-tracker",
                "coze-deploy",
            ),
    )

/**
 * Replaces the per-type sets whenever isLocalProject is true, whatever the session type.
 */
private val ChatAgentPanelBuiltinPanelManifestsForLocalProject =
    setOf(
        "plg-builtin-files",
        ChatBuiltinBrowserManifestName,
        "plg-builtin-canvas",
        "plg-builtin-ppt",
        "coze-deploy",
    )

/**
 * Action order for the sheet; compared with Agent, Project drops Email and adds ProjectBrief.
 */
private val ChatAgentPanelBuiltinActionsBySessionType =
    mapOf(
        ChatSessionType.Agent to
            listOf(
                ChatHeaderMenuAction.File,
                ChatHeaderMenuAction.Schedule,
                ChatHeaderMenuAction.Email,
                ChatHeaderMenuAction.BackgroundTask,
            ),
        ChatSessionType.Project to
            listOf(
                ChatHeaderMenuAction.File,
                ChatHeaderMenuAction.Schedule,
                ChatHeaderMenuAction.BackgroundTask,
                ChatHeaderMenuAction.ProjectBrief,
            ),
    )

/**
 * Manifest name set on built action entries; those entries are created after the visibility
 * filter, so these names need not be in the visibility sets.
 */
private val ChatHeaderBuiltinManifestByAction =
    mapOf(
        ChatHeaderMenuAction.File to "plg-builtin-files",
        ChatHeaderMenuAction.Schedule to "plg-builtin-calendar",
        ChatHeaderMenuAction.Email to "plg-builtin-mail",
        ChatHeaderMenuAction.ProjectBrief to "plg-builtin-project-brief",
        ChatHeaderMenuAction.BackgroundTask to "plg-builtin-background-task",
    )

/**
 * Actions for which an existing panel entry may replace the built entry, and only when a resident
 * menu entry for the action also exists.
 */
private val ChatHeaderAlwaysBuiltinActionsBySessionType =
    mapOf(
        ChatSessionType.Agent to setOf(ChatHeaderMenuAction.File, ChatHeaderMenuAction.Email),
        ChatSessionType.Project to setOf(
            ChatHeaderMenuAction.File,
            ChatHeaderMenuAction.Schedule,
            ChatHeaderMenuAction.BackgroundTask,
        ),
    )

/**
 * Action order for the quick list; Project lists only File, so its Schedule or BackgroundTask
 * panel entries stay among the remaining entries instead of moving to the front.
 */
private val ChatHeaderQuickListBuiltinActionsBySessionType =
    mapOf(
        ChatSessionType.Agent to listOf(
            ChatHeaderMenuAction.File,
            ChatHeaderMenuAction.Schedule,
            ChatHeaderMenuAction.Email,
            ChatHeaderMenuAction.BackgroundTask,
        ),
        ChatSessionType.Project to listOf(
            ChatHeaderMenuAction.File,
        ),
    )

/**
 * A null manifest name or pluginTitle simply fails its own check; any one of the three matches is
 * enough.
 */
val ChatHeaderPanelEntry.isBuiltinBrowserPanel: Boolean
    get() = pluginManifestName?.trim()?.equals(ChatBuiltinBrowserManifestName, ignoreCase = true) == true ||
        pluginTitle?.trim() == ChatBuiltinBrowserDisplayName ||
        title.trim() == ChatBuiltinBrowserDisplayName

private fun ChatHeaderPanelEntry.isVisibleBuiltinPanel(
    sessionType: ChatSessionType,
    isLocalProject: Boolean,
): Boolean {
    // Only an origin of exactly "builtin" is filtered; any other origin, including null, is always
    // visible.
    if (pluginOriginType != "builtin") return true
    val visiblePluginManifests = if (isLocalProject) {
        ChatAgentPanelBuiltinPanelManifestsForLocalProject
    } else {
        ChatAgentPanelBuiltinPanelManifestsBySessionType[sessionType].orEmpty()
    }
    // A null manifest name is never in the set, so a builtin entry without one passes only as a
    // browser panel.
    return pluginManifestName in visiblePluginManifests || isBuiltinBrowserPanel
}

fun chatHeaderPanelEntries(
    sessionType: ChatSessionType,
    entries: List<ChatHeaderPanelEntry>,
    activePanelId: String?,
    recentPanelIds: List<String>,
    isLocalProject: Boolean = false,
): List<ChatHeaderPanelEntry> {
    // Entries with a builtinAction are dropped here; the quick list keeps them so that they can
    // replace action entries.
    val panelEntries =
        entries
            .filter { it.isPanelEntry && it.builtinAction == null }
            .filter { it.isVisibleBuiltinPanel(sessionType, isLocalProject) }
    val filteredEntries =
        panelEntries

    // For Old sessions this returns an empty list.
    return sessionType.chatHeaderCanonicalPanelEntries(
        filteredEntries,
        activePanelId,
        recentPanelIds,
    )
}

fun chatHeaderQuickListEntries(
    sessionType: ChatSessionType,
    entries: List<ChatHeaderPanelEntry>,
    residentMenuEntries: List<ChatHeaderMenuEntry>,
    activePanelId: String?,
    recentPanelIds: List<String>,
    isLocalProject: Boolean = false,
): List<ChatHeaderPanelEntry> {
    // Local projects use this fixed pair whatever the session type.
    val builtinActions = if (isLocalProject) {
        listOf(ChatHeaderMenuAction.File, ChatHeaderMenuAction.BackgroundTask)
    } else {
        ChatHeaderQuickListBuiltinActionsBySessionType[sessionType].orEmpty()
    }
    // If an action appears twice, the last resident entry wins.
    val residentEntriesByAction = residentMenuEntries.associateBy { it.action }
    val panelEntries =
        entries
            .filter { it.isPanelEntry }
            .filter { it.isVisibleBuiltinPanel(sessionType, isLocalProject) }
            .let { panelEntries ->
                sessionType.chatHeaderCanonicalPanelEntries(
                    entries = panelEntries,
                    activePanelId = activePanelId,
                    recentPanelIds = recentPanelIds,
                )
            }
    // Keeps only the actions that have a resident entry. For example, Agent with resident File and
    // Schedule gives {File}, because Email has no resident entry.
    val alwaysBuiltinActions = if (isLocalProject) {
        setOf(ChatHeaderMenuAction.File)
    } else {
        ChatHeaderAlwaysBuiltinActionsBySessionType[sessionType].orEmpty()
    }.filterTo(hashSetOf()) { action ->
        action in residentEntriesByAction
    }
    val normalizedMergedPanelEntries =
        panelEntries
    // A null builtinAction never matches, and for a repeated action the last entry wins.
    val builtinPanelEntries =
        normalizedMergedPanelEntries
            .filter { it.builtinAction in alwaysBuiltinActions }
            .associateBy { it.builtinAction }
    // Order follows builtinActions. In the example above, File reuses its panel entry if one
    // exists, otherwise it gets a new entry with id builtin-action:File. Schedule is always built
    // because it is outside the always set. Email and BackgroundTask are dropped because they have
    // no resident entry.
    val actionEntries =
        builtinActions.mapNotNull { action ->
            builtinPanelEntries[action] ?: residentEntriesByAction[action]?.let { menuEntry ->
                ChatHeaderPanelEntry(
                    id = "builtin-action:${action.name}",
                    title = menuEntry.label,
                    iconKey = action.name,
                    builtinAction = action,
                    pluginManifestName = ChatHeaderBuiltinManifestByAction[action],
                    pluginOriginType = "builtin",
                )
            }
        }
    // Removes every entry for a listed action, including panel entries passed over for a built
    // one, and keeps entries with no builtinAction.
    val remainingPanelEntries =
        normalizedMergedPanelEntries
            .filter { it.builtinAction !in builtinActions }

    // Both partitions keep the canonical relative order.
    val browserPanelEntries = remainingPanelEntries.filter { it.isBuiltinBrowserPanel }
    val otherPanelEntries = remainingPanelEntries.filterNot { it.isBuiltinBrowserPanel }

    // Browser panels are placed right after the background task entry when it is present.
    return if (actionEntries.any { it.builtinAction == ChatHeaderMenuAction.BackgroundTask }) {
        // For example, the actions File, Schedule and BackgroundTask give File, Schedule,
        // BackgroundTask, then the browsers, then the other entries.
        actionEntries.flatMap { entry ->
            if (entry.builtinAction == ChatHeaderMenuAction.BackgroundTask) {
                listOf(entry) + browserPanelEntries
            } else {
                listOf(entry)
            }
        } + otherPanelEntries
    } else {
        // Without a BackgroundTask entry, the browsers follow the last action entry.
        actionEntries + browserPanelEntries + otherPanelEntries
    }
}

/**
 * Reorders the given quick-list entries using the sheet's action table instead of the quick-list
 * table, so Project gains ProjectBrief here.
 */
fun chatHeaderSheetEntries(
    sessionType: ChatSessionType,
    quickListEntries: List<ChatHeaderPanelEntry>,
    residentMenuEntries: List<ChatHeaderMenuEntry>,
    isLocalProject: Boolean = false,
): List<ChatHeaderPanelEntry> {
    val builtinActions = if (isLocalProject) {
        listOf(ChatHeaderMenuAction.File, ChatHeaderMenuAction.BackgroundTask)
    } else {
        ChatAgentPanelBuiltinActionsBySessionType[sessionType].orEmpty()
    }
    val actionSet = builtinActions.toHashSet()
    val residentEntriesByAction = residentMenuEntries.associateBy { it.action }
    val alwaysBuiltinActions = if (isLocalProject) {
        setOf(ChatHeaderMenuAction.File)
    } else {
        ChatHeaderAlwaysBuiltinActionsBySessionType[sessionType].orEmpty()
    }.filterTo(hashSetOf()) { action ->
        action in residentEntriesByAction
    }
    // Quick-list entries that were built from resident entries also carry a builtinAction, so one
    // for an always action is reused unchanged.
    val builtinActionEntriesByAction =
        quickListEntries
            .filter { it.builtinAction in alwaysBuiltinActions }
            .associateBy { it.builtinAction }
    val actionEntries =
        builtinActions.mapNotNull { action ->
            builtinActionEntriesByAction[action] ?: residentEntriesByAction[action]?.let { menuEntry ->
                ChatHeaderPanelEntry(
                    id = "builtin-action:${action.name}",
                    title = menuEntry.label,
                    iconKey = action.name,
                    builtinAction = action,
                    pluginManifestName = ChatHeaderBuiltinManifestByAction[action],
                    pluginOriginType = "builtin",
                )
            }
        }
    // Filtering on the whole action set also removes action entries already in the quick list, so
    // they reappear only in sheet order; an action with no resident entry disappears from the
    // sheet.
    val remainingQuickListEntries =
        quickListEntries
            .filter { it.builtinAction !in actionSet }

    val browserPanelEntries = remainingQuickListEntries.filter { it.isBuiltinBrowserPanel }
    val otherPanelEntries = remainingQuickListEntries.filterNot { it.isBuiltinBrowserPanel }

    // Browser panels are placed right after the background task entry when it is present.
    return if (actionEntries.any { it.builtinAction == ChatHeaderMenuAction.BackgroundTask }) {
        actionEntries.flatMap { entry ->
            if (entry.builtinAction == ChatHeaderMenuAction.BackgroundTask) {
                listOf(entry) + browserPanelEntries
            } else {
                listOf(entry)
            }
        } + otherPanelEntries
    } else {
        actionEntries + browserPanelEntries + otherPanelEntries
    }
}

/**
 * Every type except Old hands ordering to chatAgentPanelCanonicalEntries, with the active and
 * recent ids wrapped in ChatAgentPanelListState.
 */
private fun ChatSessionType.chatHeaderCanonicalPanelEntries(
    entries: List<ChatHeaderPanelEntry>,
    activePanelId: String?,
    recentPanelIds: List<String>,
): List<ChatHeaderPanelEntry> =
    if (this == ChatSessionType.Old) {
        emptyList()
    } else {
        chatAgentPanelCanonicalEntries(
            entries = entries,
            state =
                ChatAgentPanelListState(
                    activePanelId = activePanelId,
                    recentPanelIds = recentPanelIds,
                ),
        )
    }
