/*
 * Shows the projects linked to one agent as a loading skeleton, an error page with retry, an empty
 * placeholder or a clickable list. AgentProjectsScreen keeps page data, load status and error in
 * remembered state keyed by agent and query, seeded from the query's cached data so a cache hit
 * starts as Loaded. Three paths write that state: the query-state effect when an activation signal
 * is passed, a LaunchedEffect that fetches directly when it is not, and the retry callback.
 * agentProjectsPresentation maps status plus whether any project exists to one presentation, which
 * the scaffold, row and empty helpers render with the file's themed colour getters.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.AgentProject
import com.elroren.domain.device.AgentProjectKind
import com.elroren.domain.device.AgentProjectsPageData
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.query.DataQueryActivationSignal
import com.elroren.ui.components.avatar.CozeProjectAvatar
import com.elroren.ui.components.avatar.CozeProjectAvatarType
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Shared horizontal inset used by the empty view, each row's inner padding and the list's content
 * padding, so all three line up.
 */
internal val AgentProjectsContentHorizontalPadding = CozeTokens.Spacing.s4

/**
 * Pressed-row colour is named by role and resolved through agentProjectsColor, so the colour can
 * change in one place.
 */
internal val AgentProjectsProjectRowPressedColorRole = AgentProjectsColorRole.ProjectRowPressed

/**
 * Top bar is a fixed 48dp box placed below the status-bar padding; back button, title and actions
 * are all aligned inside that one box rather than laid out in a row.
 */
@Composable
private fun AgentProjectsScaffold(
    icons: AgentProjectsIcons,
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
                    .background(agentProjectsPageBackground)
                    .cozeStatusBarsPadding()
                    .height(48.dp)
                    .padding(horizontal = CozeTokens.Spacing.s2),
                contentAlignment = Alignment.TopStart,
            ) {
                // Back button sits at the start edge, vertically centred in the bar.
                IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
                    AgentProjectsScaffoldBackIcon(icons)
                }
                // Title is centred across the full bar width and clipped to one line with an
                // ellipsis.
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = agentProjectsPrimaryText,
                    style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.SemiBold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Actions default to an empty lambda, so callers that pass none get no
                    // trailing content.
                    actions()
                }
            }
        },
        backgroundColor = agentProjectsPageBackground,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(agentProjectsPageBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            // Content fills whatever the Scaffold leaves below the top bar, on the same page
            // background.
            content()
        }
    }
}

@Composable
private fun AgentProjectsEmpty(icons: AgentProjectsIcons) {
    // The bottom padding shrinks the area the column centres in, so the icon and texts sit above
    // the true vertical centre.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = AgentProjectsContentHorizontalPadding)
            .padding(bottom = CozeTokens.Spacing.app(80)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = agentProjectsSubtleBackground,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = icons.folderOpen,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = agentProjectsPrimaryText,
                )
            }
        }
        Text(
            text = "暂无内容",
            modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
            color = agentProjectsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center,
        )
        Text(
            text = "暂无关联项目",
            modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
            color = agentProjectsTertiaryText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Whole card is the click target, with the pressed background drawn by cozeClickable.
 */
@Composable
internal fun AgentProjectRow(
    icons: AgentProjectsIcons,
    project: AgentProject,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(
                color = agentProjectsPressedBackground,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(16.dp),
        color = agentProjectsCardBackground,
        elevation = 1.dp,
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = AgentProjectsContentHorizontalPadding,
                vertical = 14.dp,
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            ProjectAvatar(project = project)
            // The name takes weight 1f, so it gets all width left after the fixed-size avatar and
            // arrow and ellipsizes instead of pushing them off the row.
            Text(
                text = agentProjectDisplayName(project.name),
                modifier = Modifier.weight(1f),
                color = agentProjectsPrimaryText,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Icon(
                imageVector = icons.arrowUpRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = agentProjectsTertiaryText,
            )
        }
    }
}

/**
 * Project id is passed as the avatar's sessionId.
 */
@Composable
private fun ProjectAvatar(project: AgentProject) {
    CozeProjectAvatar(
        sessionId = project.id,
        type = when (project.kind) {
            AgentProjectKind.Agent -> CozeProjectAvatarType.Agent
            AgentProjectKind.Project -> CozeProjectAvatarType.Project
            AgentProjectKind.Video -> CozeProjectAvatarType.Video
        },
        isMultiUser = project.multiUser,
        size = 42.dp,
    )
}

/**
 * Checks run in order: skeleton first, then content, then failure, else empty. Failed with
 * projects present gives Content, so a stale list stays visible; Failed with none gives Error, and
 * Loaded with none gives Empty, each only if the skeleton helper returns false for that input.
 */
internal fun agentProjectsPresentation(
    status: AgentProjectsLoadStatus,
    hasContent: Boolean,
): AgentProjectsPresentation = when {
    shouldShowAgentPageLoadingSkeleton(
        loading = status == AgentProjectsLoadStatus.Loading,
        contentReady = hasContent,
    ) -> AgentProjectsPresentation.Loading
    hasContent -> AgentProjectsPresentation.Content
    status == AgentProjectsLoadStatus.Failed -> AgentProjectsPresentation.Error
    else -> AgentProjectsPresentation.Empty
}

/**
 * Only an empty name gets the placeholder; a name of spaces is shown as is.
 */
fun agentProjectDisplayName(name: String): String = name.ifEmpty { "未命名项目" }

/**
 * An empty agent id means no request is made at all.
 */
internal fun shouldSkipAgentProjectsRequest(agentId: String): Boolean = agentId.isEmpty()

/**
 * Loading needs both a non-empty id and permission; for example ("a1", false) gives false.
 */
internal fun shouldLoadAgentProjectsRequest(
    agentId: String,
    canLoadProjects: Boolean,
): Boolean = !shouldSkipAgentProjectsRequest(agentId) && canLoadProjects

// Rethrows cancellation instead of reporting it as a failure.
internal suspend fun executeAgentProjectsRetry(
    refresh: suspend () -> Result<AgentProjectsPageData>,
    onLoading: () -> Unit,
    onSuccess: (AgentProjectsPageData) -> Unit,
    onFailure: (Throwable) -> Unit,
) {
    // Loading is set and the old error cleared before the refresh suspends, so the error page is
    // replaced by the skeleton during the retry.
    onLoading()
    val result = refresh()
    val error = result.exceptionOrNull()
    if (error is CancellationException) throw error
    // Exactly one of the two callbacks runs, with the success data or the non-cancellation error.
    result.fold(onSuccess = onSuccess, onFailure = onFailure)
}

@Composable
fun AgentProjectsScreen(
    deviceRepository: DeviceRepository,
    icons: AgentProjectsIcons,
    agentId: String,
    canLoadProjects: Boolean = true,
    routeAccessLoading: Boolean = false,
    onBack: () -> Unit,
    onOpenProject: (AgentProject) -> Unit,
    queryActivation: DataQueryActivationSignal? = null,
) {
    // Query is rebuilt when the repository or agent id changes; it may be null, in which case the
    // direct repository call is used instead.
    val query = remember(deviceRepository, agentId) {
        deviceRepository.getAgentProjectsQuery(agentId)
    }
    // Cached data is read once per query and decides the initial state: present means Loaded with
    // that data, absent means Loading with an empty list.
    val cachedPageData = remember(query) { query?.current()?.data }
    var pageData by remember(agentId, query) {
        mutableStateOf(cachedPageData ?: AgentProjectsPageData(emptyList()))
    }
    var loadStatus by remember(agentId, query) {
        mutableStateOf(
            if (cachedPageData == null) {
                AgentProjectsLoadStatus.Loading
            } else {
                AgentProjectsLoadStatus.Loaded
            },
        )
    }
    // Error and error id are reset whenever the query or agent changes, so a failure for one agent
    // is not shown for another.
    var loadError by remember(query, agentId) { mutableStateOf<Throwable?>(null) }
    var loadErrorId by remember(query, agentId) { mutableStateOf<Long?>(null) }
    val scope = rememberCoroutineScope()
    // Retry refreshes through the query when there is one; mapCatching(::checkNotNull) turns a
    // successful but null result into a failure so the error page is shown.
    val retry: () -> Unit = {
        scope.launch {
            executeAgentProjectsRetry(
                refresh = { query?.refresh()?.mapCatching(::checkNotNull) ?: deviceRepository.getAgentProjects(agentId) },
                onLoading = {
                    loadStatus = AgentProjectsLoadStatus.Loading
                    loadError = null
                    loadErrorId = null
                },
                onSuccess = { data ->
                    pageData = data
                    loadStatus = AgentProjectsLoadStatus.Loaded
                },
                onFailure = { error ->
                    loadStatus = AgentProjectsLoadStatus.Failed
                    loadError = error
                },
            )
        }
    }
    // The activation signal is forwarded only when the request is allowed and route access has
    // finished loading; otherwise null is passed.
    AgentDataQueryEffect(
        query = query,
        signal = if (shouldLoadAgentProjectsRequest(agentId, canLoadProjects) && !routeAccessLoading) {
            queryActivation
        } else {
            null
        },
        onState = { state ->
            state.data?.let { data ->
                pageData = data
                // Any data from the query state wins and clears earlier errors, whatever the
                // fetching or error flags say.
                loadStatus = AgentProjectsLoadStatus.Loaded
                loadError = null
                loadErrorId = null
            }
            when {
                // Both branches require no data, so a background refetch or error while a list is
                // shown leaves the list on screen.
                state.data == null && state.isFetching -> {
                    loadStatus = AgentProjectsLoadStatus.Loading
                }
                state.data == null && state.error != null -> {
                    loadStatus = AgentProjectsLoadStatus.Failed
                    loadError = state.error
                    // Only this path records an error id, which the error page receives as its
                    // error code.
                    loadErrorId = state.errorId
                }
            }
        },
    )
    // Restarts whenever any key changes, and a restart cancels the previous fetch still in flight.
    LaunchedEffect(deviceRepository, agentId, canLoadProjects, routeAccessLoading, query) {
        // With cache present the status is left as Loaded, so reruns do not flash the skeleton
        // over cached content.
        if (cachedPageData == null) {
            loadStatus = AgentProjectsLoadStatus.Loading
        }
        // Empty id ends as an empty Loaded page, which renders the empty view rather than an
        // error.
        if (shouldSkipAgentProjectsRequest(agentId)) {
            pageData = AgentProjectsPageData(emptyList())
            loadStatus = AgentProjectsLoadStatus.Loaded
            return@LaunchedEffect
        }
        // While route access is loading, nothing is fetched and the status stays as set above.
        if (routeAccessLoading) return@LaunchedEffect
        // Without permission the page shows an empty list as Loaded, not a failure.
        if (!shouldLoadAgentProjectsRequest(agentId, canLoadProjects)) {
            pageData = AgentProjectsPageData(emptyList())
            loadStatus = AgentProjectsLoadStatus.Loaded
            return@LaunchedEffect
        }
        // When an activation signal exists, fetching is left to AgentDataQueryEffect, so this
        // effect makes no request.
        if (queryActivation != null) return@LaunchedEffect
        // The run block after ?: runs only when query is null, since onSuccess and onFailure
        // return the non-null Result when a query exists.
        query?.refresh()?.mapCatching(::checkNotNull)?.onSuccess { data ->
            pageData = data
            loadStatus = AgentProjectsLoadStatus.Loaded
            loadError = null
            loadErrorId = null
        }?.onFailure { error ->
            if (error is CancellationException) throw error
            loadStatus = AgentProjectsLoadStatus.Failed
            loadError = error
        } ?: run {
            deviceRepository.getAgentProjects(
                agentId = agentId,
            ).onSuccess { data ->
                pageData = data
                loadStatus = AgentProjectsLoadStatus.Loaded
                loadError = null
                loadErrorId = null
            }.onFailure { error ->
                loadStatus = AgentProjectsLoadStatus.Failed
                loadError = error
            }
        }
    }
    AgentProjectsScaffold(
        icons = icons,
        title = "参与的项目",
        onBack = onBack,
        content = {
            val terminalError = loadError
            val presentation = agentProjectsPresentation(
                status = loadStatus,
                hasContent = pageData.projects.isNotEmpty(),
            )
            when (presentation) {
                // Skeleton variant is chosen for the projects surface.
                AgentProjectsPresentation.Loading -> AgentPageLoadingSkeleton(AgentPageLoadingSurface.Projects)
                AgentProjectsPresentation.Error -> {
                    // The delegated loadError is copied into a local val so it can be smart-cast
                    // to non-null here.
                    if (terminalError != null) {
                        PageErrorState(
                            error = terminalError,
                            scene = "agent_projects",
                            copy = PageFailureCopy("项目列表加载失败"),
                            errorCode = loadErrorId,
                            onRetry = retry,
                        )
                    } else {
                        // With no stored throwable, the error page is shown without error or error
                        // code, still with retry.
                        PageErrorState(
                            scene = "agent_projects",
                            copy = PageFailureCopy("项目列表加载失败"),
                            onRetry = retry,
                        )
                    }
                }
                AgentProjectsPresentation.Empty -> AgentProjectsEmpty(icons)
                AgentProjectsPresentation.Content -> {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(agentProjectsPageBackground),
                        contentPadding = PaddingValues(
                            start = AgentProjectsContentHorizontalPadding,
                            top = CozeTokens.Spacing.s4,
                            end = AgentProjectsContentHorizontalPadding,
                            bottom = CozeTokens.Spacing.s8,
                        ),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        // Rows are keyed by project id so item state follows a project across
                        // reloads; the lazy list rejects duplicate keys, so ids must be unique.
                        items(pageData.projects, key = { it.id }) { project ->
                            AgentProjectRow(icons, project) { onOpenProject(project) }
                        }
                    }
                }
            }
        },
    )
}

/**
 * Colour getters are composable because they read the current theme from composition.
 */
private val agentProjectsPageBackground: Color
    @Composable get() = MaterialTheme.colors.secondary

@Composable
internal fun agentProjectsColor(role: AgentProjectsColorRole): Color = when (role) {
    AgentProjectsColorRole.ProjectRowPressed -> CozeTheme.colorScheme.greyFill1
}

private val agentProjectsCardBackground: Color
    @Composable get() = MaterialTheme.colors.background

private val agentProjectsSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

private val agentProjectsPressedBackground: Color
    /**
     * Pressed background goes through the role mapping rather than reading the theme directly.
     */
    @Composable get() = agentProjectsColor(AgentProjectsProjectRowPressedColorRole)

internal val agentProjectsPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

private val agentProjectsTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3
