/*
 * Renders a full-screen list of authorized folders for an owner that is either an agent or a
 * session, and drives it through a store built on an actor over the device repository. On first
 * composition it tries to seed the store from already-cached query data, so content can appear
 * without a loading pass. After that, a query handle keyed by the store's current session id feeds
 * snapshots back into the store as intents. The store's load status and device list select one of
 * four presentations, and its effects stream is turned into feedback callbacks. Expansion flags
 * for devices and paths live in maps held by the composition, and both are cleared whenever a new
 * store is created.
 */
package com.elroren.feature.agent

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.AuthorizedFolderPermissionScope
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.query.DataQueryActivationSignal
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** Shared source-specific authorized folders list for Agent and Session entries. */
@Composable
fun AuthorizedFoldersScreen(
    deviceRepository: DeviceRepository,
    icons: AuthorizedFoldersIcons,
    title: String,
    ownerId: String,
    source: AuthorizedFoldersSource,
    readOnly: Boolean = false,
    onShowFeedback: (feedbackKind: AgentFeedbackKind, message: String) -> Unit,
    onBack: () -> Unit,
    dataQueryActivationSignal: DataQueryActivationSignal? = null,
) {
    // Scope tied to this composition; it is handed to the store owner, so work launched there is
    // cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Expanded flag per device id; an id missing from the map gets its default from getOrPut in
    // the list below.
    val expandedDevices = remember { mutableStateMapOf<String, Boolean>() }
    // Shared with every device item so path expansion survives recomposition, and it is reset
    // together with the device map.
    val expandedPaths = remember { mutableStateMapOf<String, Boolean>() }
    // Rebuilt only when the repository, owner or source changes; a new actor is also a key of the
    // store owner below, so it yields a fresh store.
    val actor = remember(deviceRepository, ownerId, source) {
        DefaultAuthorizedFoldersActor(
            repository = deviceRepository,
            ownerId = ownerId,
            source = source,
        )
    }
    // Reads the cache synchronously. For Agent the session id comes from the cached agent profile;
    // for Session the owner id is itself the session id. Any miss (no cached profile, a blank id,
    // no query or no cached data) returns null, and the store then starts from its own default
    // state.
    val initialState = remember(deviceRepository, ownerId, source) {
        val cachedSessionId = when (source) {
            AuthorizedFoldersSource.Agent -> deviceRepository.getAgentProfileQuery(ownerId)?.current()?.data
                ?.conversationSessionId
            AuthorizedFoldersSource.Session -> ownerId
        } ?: return@remember null
        // A blank id such as "" or "  " counts as having no session, so no cached page is looked
        // up.
        val cachedPageData = cachedSessionId
            .takeIf { it.isNotBlank() }
            ?.let { deviceRepository.getAuthorizedFoldersQuery(sessionId = it)?.current()?.data }
            ?: return@remember null
        // Marked Loaded so that, with cached data, the screen goes straight to the list or the
        // empty state instead of the skeleton.
        AuthorizedFoldersUiState(
            sessionId = cachedSessionId,
            loadStatus = AuthorizedFoldersLoadStatus.Loaded,
            pageData = cachedPageData,
        )
    }
    // initialState is a key as well, so a change of repository, owner or source always yields a
    // new owner seeded from the cache for that combination.
    val owner = remember(ownerId, source, actor, coroutineScope, initialState) {
        createAuthorizedFoldersStoreOwner(
            scope = coroutineScope,
            actor = actor,
            initialState = initialState,
        )
    }
    // When the keys produce a new owner, the previous one is disposed; the last one is disposed
    // when the screen leaves composition.
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }
    val store = owner.store
    val uiState by store.state.collectAsState()
    // The handle follows the session id in state, not the cached one. If the Agent source had no
    // cached profile, observation begins only once the store learns a session id. The handle is
    // null while the id is missing or blank.
    val queryHandle = remember(deviceRepository, uiState.sessionId) {
        uiState.sessionId
            ?.takeIf { it.isNotBlank() }
            ?.let { sessionId -> deviceRepository.getAuthorizedFoldersQuery(sessionId) }
    }
    // Snapshots without data are dropped. Each remaining one is dispatched with the session id
    // read from state at delivery time, and isFresh is the inverse of isStale, so the store can
    // tell cached pages from fresh ones.
    AgentDataQueryEffect(query = queryHandle, signal = dataQueryActivationSignal) { snapshot ->
        val observedSessionId = uiState.sessionId ?: return@AgentDataQueryEffect
        val pageData = snapshot.data ?: return@AgentDataQueryEffect
        store.dispatch(
            AuthorizedFoldersIntent.QuerySnapshot(
                sessionId = observedSessionId,
                pageData = pageData,
                isFresh = !snapshot.isStale,
            ),
        )
    }

    // A new store can mean a different owner or session, so expansion flags from the old one are
    // discarded and the first device becomes expanded again.
    LaunchedEffect(store) {
        expandedDevices.clear()
        expandedPaths.clear()
    }
    // Collection restarts if the store or the callback instance changes; each effect is passed to
    // the collector, which reports it through onShowFeedback.
    LaunchedEffect(store, onShowFeedback) {
        store.effects.collect(AuthorizedFoldersFeedbackCollector(onShowFeedback))
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AuthorizedFoldersPageBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        AuthorizedFoldersScaffold(
            icons = icons,
            title = title,
            onBack = onBack,
        ) {
            // Content means at least one device in the current page data, whatever the load status
            // says.
            val presentation = authorizedFoldersPresentation(uiState.loadStatus, hasContent = uiState.pageData.devices.isNotEmpty())
            when (presentation) {
                AuthorizedFoldersPresentation.Loading -> AgentPageLoadingSkeleton(AgentPageLoadingSurface.AuthorizedFolders)
                AuthorizedFoldersPresentation.Error -> {
                    // Both error branches retry by dispatching Load, so a retry goes through the
                    // same path as the initial load.
                    val errorCopy = PageFailureCopy(title = "\u6388\u6743\u6587\u4ef6\u5939\u52a0\u8f7d\u5931\u8d25")
                    // With a known load error the error state shows it; otherwise only the copy.
                    uiState.loadError?.let { loadError ->
                        PageErrorState(
                            loadError,
                            scene = "agent_authorized_folders",
                            copy = errorCopy,
                            onRetry = { store.dispatch(AuthorizedFoldersIntent.Load) },
                        )
                    } ?: PageErrorState(
                        scene = "agent_authorized_folders",
                        copy = errorCopy,
                        onRetry = { store.dispatch(AuthorizedFoldersIntent.Load) },
                    )
                }
                AuthorizedFoldersPresentation.Empty -> AuthorizedFoldersEmpty(icons = icons)
                AuthorizedFoldersPresentation.Content -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = CozeTokens.Spacing.s2,
                    ),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    // getOrPut stores the default during composition. Because the map is keyed by
                    // device id, a flag follows its device: with devices A then B, A is stored
                    // true and B false, and if B later moves to index 0 it stays collapsed.
                    uiState.pageData.devices.forEachIndexed { index, device ->
                        // Only the first device starts expanded.
                        val expanded = expandedDevices.getOrPut(device.id) { index == 0 }
                        // Keying by device id keeps each item's composition state bound to its
                        // device when the list reorders.
                        item(key = device.id) {
                            AuthorizedFoldersDeviceItem(icons, device, expanded, index, readOnly, store, expandedPaths, expandedDevices)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows a centered 40dp icon tile over a title and a two-line description. The extra bottom
 * padding lifts the group above the true vertical center.
 */
@Composable
private fun AuthorizedFoldersEmpty(icons: AuthorizedFoldersIcons) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = AuthorizedFoldersEmptyBottomPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = AuthorizedFoldersSubtleBackground,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = icons.folderOpen,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = AuthorizedFoldersPrimaryText,
                )
            }
        }
        Text(
            text = "\u6682\u65e0\u5185\u5bb9",
            modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
            color = AuthorizedFoldersPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center,
        )
        Text(
            text = "Agent \u4f1a\u5728\u9700\u8981\u7684\u65f6\u5019\u5411\u4f60\u8bf7\u6c42\u6388\u6743\n\u4f60\u53ef\u5728\u6b64\u5904\u7ba1\u7406\u5df2\u6388\u6743\u6587\u4ef6\u5939",
            modifier = Modifier
                .padding(top = CozeTokens.Spacing.s1)
                .padding(horizontal = AuthorizedFoldersEmptyDescriptionHorizontalPadding),
            color = AuthorizedFoldersTertiaryText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The order of checks decides the result. The skeleton check runs first. When it declines, any
 * devices win over a failure: Failed with devices gives Content, Failed without devices gives
 * Error, and Loaded without devices gives Empty.
 */
internal fun authorizedFoldersPresentation(
    status: AuthorizedFoldersLoadStatus,
    hasContent: Boolean,
): AuthorizedFoldersPresentation = when {
    shouldShowAgentPageLoadingSkeleton(status == AuthorizedFoldersLoadStatus.Loading, hasContent) ->
        AuthorizedFoldersPresentation.Loading
    hasContent -> AuthorizedFoldersPresentation.Content
    status == AuthorizedFoldersLoadStatus.Failed -> AuthorizedFoldersPresentation.Error
    else -> AuthorizedFoldersPresentation.Empty
}

/**
 * Top bar is 48dp tall below the status-bar padding, with a back button on the left, a centered
 * title and a 48dp actions slot on the right. The content is padded by the scaffold's inner
 * padding, and actions default to nothing.
 */
@Composable
private fun AuthorizedFoldersScaffold(
    icons: AuthorizedFoldersIcons,
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    Scaffold(
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AuthorizedFoldersPageBackground)
                    .cozeStatusBarsPadding()
                    .height(48.dp),
            ) {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = CozeTokens.Spacing.s2),
                ) {
                    Icon(
                        imageVector = icons.chevronLeft,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = AuthorizedFoldersPrimaryText,
                    )
                }
                // The 64dp horizontal padding keeps a long title clear of the back button and the
                // actions slot; it is cut to one ellipsized line.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 64.dp),
                    color = AuthorizedFoldersPrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .width(48.dp)
                        .padding(end = CozeTokens.Spacing.s2),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    actions()
                }
            }
        },
        backgroundColor = AuthorizedFoldersPageBackground,
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            content()
        }
    }
}

/**
 * These colors are composable getters, so they read the current theme on every access and can only
 * be used from composable code.
 */
internal val AuthorizedFoldersPageBackground @Composable get() = MaterialTheme.colors.secondary

internal val AuthorizedFoldersCardBackground @Composable get() = MaterialTheme.colors.background

internal val AuthorizedFoldersSubtleBackground @Composable get() = CozeTheme.colorScheme.alphaBlack95

internal val AuthorizedFoldersPathListBackground @Composable get() = CozeTheme.colorScheme.alphaBlack97

internal val AuthorizedFoldersPressedBackground @Composable get() = CozeTheme.colorScheme.alphaBlack90

internal val AuthorizedFoldersPathRowPressedBackground @Composable get() = CozeTheme.colorScheme.alphaBlack97

internal val AuthorizedFoldersPrimaryText @Composable get() = CozeTheme.colorScheme.text1

internal val AuthorizedFoldersTertiaryText @Composable get() = CozeTheme.colorScheme.text3

internal val AuthorizedFoldersMutedText @Composable get() = CozeTheme.colorScheme.text5

internal val AuthorizedFoldersBorderColor @Composable get() = CozeTheme.colorScheme.border2

internal val AuthorizedFoldersDangerText @Composable get() = MaterialTheme.colors.error

/**
 * Plain spacing values; unlike the colors above, they do not depend on the theme.
 */
internal val AuthorizedFoldersEmptyBottomPadding = CozeTokens.Spacing.app(80)

internal val AuthorizedFoldersEmptyDescriptionHorizontalPadding = CozeTokens.Spacing.s4

/**
 * Failure takes priority over everything else: success=false gives the failure message even when a
 * scope is selected. On success, a null scope gets its own message, separate from the one used for
 * any non-null scope.
 */
internal fun authorizedFolderScopeFeedbackMessage(
    selectedScope: AuthorizedFolderPermissionScope?,
    success: Boolean,
): String = when {
    !success -> "\u64cd\u4f5c\u5931\u8d25"
    selectedScope == null -> "\u5df2\u53d6\u6d88\u6388\u6743"
    else -> "\u6743\u9650\u5df2\u66f4\u65b0"
}
