/*
 * Builds the project deploy page in Compose: a title bar, then one body picked from the access
 * state (spinner, error with retry, collaborator notice, or the deploy hero with its history list
 * and load-more link), then five bottom panels drawn over it. Each piece of page state is a
 * MutableState holder remembered per projectId. The same holders go to the request helpers and
 * sheet contents, which read and write them directly instead of returning results. Access and
 * history requests get a generation number along with the shared counter it was taken from. The
 * panels are siblings of the page Column, each shown by its own flag or non-null holder.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingDeployResourceConfig
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.titlebar.CozeTitleBar
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * The wording for the page title, hero, history heading and deploy panels. The one instance is
 * passed to both the deploy sheet and the version sheet, so both use the same labels.
 */
private val CodingProjectDeployText = CodingDeployTextConfig(
    overviewTitle = "部署",
    heroTitle = "部署你的项目",
    heroDescription = "选择版本与部署方式，发布到线上访问",
    heroAction = "开始部署",
    historyTitle = "部署记录",
    panelTitle = "部署配置",
    panelAction = "部署",
    versionLabel = "版本",
    versionSheetTitle = "选择版本",
)

/**
 * The project's deploy page: the owner's access check, the deploy entry and history, and the deploy,
 * version and cloud computer sheets over the shared creation and history state. A collaborator sees
 * who owns the deploy. With shouldOpenView the deploy sheet opens once for commitHash.
 */
@Composable
fun CodingProjectDeployScreen(
    repository: CodingDeployRepository,
    projectId: String,
    commitHash: String?,
    shouldOpenView: Boolean,
    onViewOpened: () -> Unit,
    reportStep: CodingProjectTechnicalReporter,
    onNavigateToAuth: (String, () -> Unit) -> Unit,
    onBack: () -> Unit,
    onNavigateToPublishedProject: (String) -> Unit,
    onLaunch: () -> Unit,
    onNavigateToDefaultChat: () -> Unit,
    onNavigateToDeviceChat: (String) -> Unit,
    trackingReporter: CodingProductTrackingReporter,
) {
    // Bound to the composition, so requests launched from this scope are cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Kept in a State so sheet content can read whatever reporter was passed most recently,
    // without being rebuilt when the caller passes a new instance.
    val productTrackingReporterState = rememberUpdatedState(trackingReporter)
    // The commit hash counts as an entry request only when shouldOpenView is set. Otherwise, and
    // also when commitHash is null, the empty string is passed on.
    val entryCommitHash = if (shouldOpenView) commitHash.orEmpty() else ""
    // Every holder below is keyed on projectId. A new projectId recreates them all, which drops
    // the previous project's drafts, open sheets, paging and access.
    val creationState = remember(projectId) { mutableStateOf(CodingDeployCreationState()) }
    val deployAccess = remember(projectId) { mutableStateOf<CodingDeployAccess?>(null) }
    // Starts true, so the first frame shows the spinner before the LaunchedEffect has called
    // loadAccess.
    val accessLoading = remember(projectId) { mutableStateOf(true) }
    val accessError = remember(projectId) { mutableStateOf<String?>(null) }
    // A counter, not a flag. loadAccess bumps it and passes the new value along with the holder
    // itself, so a request can be compared with the counter's later value.
    val accessRequestGeneration = remember(projectId) { mutableStateOf(0) }
    val historyRequestGeneration = remember(projectId) { mutableStateOf(0) }
    val historyPagingState = remember(projectId) { mutableStateOf(CodingDeployHistoryPagingState()) }
    // Passed to the deploy sheet, the cloud device sheet and the access request, together with
    // entryCommitHash and onViewOpened.
    val entryDeployHandled = remember(projectId) { mutableStateOf(false) }
    val deploySheetOpen = remember(projectId) { mutableStateOf(false) }
    val versionSheetOpen = remember(projectId) { mutableStateOf(false) }
    val cloudDeviceSheetOpen = remember(projectId) { mutableStateOf(false) }
    val miniProgramConfigDialogOpen = remember(projectId) { mutableStateOf(false) }
    // Shared with the deploy and rollback sheets. While it is true, the hero deploy button is
    // disabled.
    val actionRunning = remember(projectId) { mutableStateOf(false) }
    val versionDraftCommitHash = remember(projectId) { mutableStateOf<String?>(null) }
    val resourceDraft = remember(projectId) { mutableStateOf<CodingDeployResourceConfig?>(null) }
    // Both resource drafts start as empty strings, not null, even though their type allows null.
    val resourceInstanceDraft = remember(projectId) { mutableStateOf<String?>("") }
    val resourceConcurrencyDraft = remember(projectId) { mutableStateOf<String?>("") }
    val resourceSheetOpen = remember(projectId) { mutableStateOf(false) }
    // selectedHistory and rollbackHistory hold no record by default. Setting either one to a
    // record is what makes its panel visible.
    val selectedHistory = remember(projectId) { mutableStateOf<CodingDeployRecord?>(null) }
    val rollbackHistory = remember(projectId) { mutableStateOf<CodingDeployRecord?>(null) }

    // Bumps the generation before launching, so a request that is still running from an earlier
    // call holds a smaller number than the counter. Setting loading and clearing the error makes
    // the body below show the spinner again on retry.
    fun loadAccess() {
        val generation = accessRequestGeneration.value + 1
        accessRequestGeneration.value = generation
        accessLoading.value = true
        accessError.value = null
        // The helper gets both the captured generation and the live counter, plus every holder it
        // may fill.
        scope.launch {
            loadDeployAccessRequest(
                deployRepository = repository,
                projectId = projectId,
                requestGeneration = generation,
                accessRequestGeneration = accessRequestGeneration,
                deployAccess = deployAccess,
                accessLoading = accessLoading,
                scope = scope,
                historyRequestGeneration = historyRequestGeneration,
                creationState = creationState,
                entryCommitHash = entryCommitHash,
                onEntryDeploySheetOpened = onViewOpened,
                historyPagingState = historyPagingState,
                entryDeployHandled = entryDeployHandled,
                deploySheetOpen = deploySheetOpen,
                accessError = accessError,
            )
        }
    }
    // Keyed on repository and projectId, so the access load runs again only when one of them
    // changes, not on every recomposition.
    LaunchedEffect(repository, projectId) {
        loadAccess()
    }

    val pageScrollState = rememberScrollState()
    Column(modifier = Modifier.fillMaxSize().background(CozeTheme.colorScheme.bg1)) {
        CozeTitleBar(title = CodingProjectDeployText.overviewTitle, onBack = onBack, background = CozeTheme.colorScheme.bg1)
        // Read once per composition; the when below branches on this snapshot.
        val access = deployAccess.value
        // The branches are tried in order. While loading, neither an old error nor an access value
        // from an earlier load is shown; an error takes precedence over any access.
        when {
            accessLoading.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(Modifier.size(24.dp), color = CozeTheme.colorScheme.brand5, strokeWidth = 2.dp)
            }
            accessError.value != null -> Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(accessError.value.orEmpty(), color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14)
                // Retry calls the same loadAccess, so it also bumps the generation and shows the
                // spinner.
                CozeButton(onClick = ::loadAccess, modifier = Modifier.padding(top = 12.dp)) { CozeButtonText("重试") }
            }
            // access is a local val, so the smart cast lets the Text below read ownerName.
            access is CodingDeployAccess.Collaborator -> Column(
                Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("项目由 ${access.ownerName} 负责部署", color = CozeTheme.colorScheme.text2, style = CozeTokens.Typography.sm14)
                CozeButton(onClick = onNavigateToDefaultChat, modifier = Modifier.padding(top = 12.dp)) { CozeButtonText("去对话") }
            }
            else -> Column(
                Modifier.fillMaxSize().verticalScroll(pageScrollState).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(CodingProjectDeployText.heroTitle, color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.base16)
                Text(CodingProjectDeployText.heroDescription, color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14)
                // Disabled while the creation state is loading or an action is running. This stops
                // the deploy sheet from being reopened in the middle of an action.
                CozeButton(
                    onClick = { deploySheetOpen.value = true },
                    enabled = !creationState.value.loading && !actionRunning.value,
                ) { CozeButtonText(CodingProjectDeployText.heroAction) }
                // A skill project can be tried out from here, as from its deploy detail.
                if (creationState.value.page?.projectType == CodingProjectType.Skill) {
                    CozeButton(onClick = onLaunch) { CozeButtonText("立即体验") }
                }
                Text(CodingProjectDeployText.historyTitle, color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.sm14)
                // Tapping a row sets selectedHistory, which opens the history panel further down.
                historyPagingState.value.histories.forEach { record ->
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .cozeClickable { selectedHistory.value = record }
                            .padding(vertical = 8.dp),
                    ) {
                        // A blank version falls back to the short commit hash. For example, an
                        // empty version string shows commitHashShort instead.
                        Text(record.version.ifBlank { record.commitHashShort }, color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.sm14)
                        Text(record.createdAtText, color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.xs12)
                    }
                }
                // The click lambda below uses this snapshot, so its token and startLoadingMore are
                // based on the paging value at composition time.
                val paging = historyPagingState.value
                // A spinner replaces the link while a page loads. After a failed page,
                // loadMoreError takes the place of the label, and tapping it tries the same token
                // again.
                if (paging.loadingMore) {
                    CircularProgressIndicator(Modifier.size(18.dp), color = CozeTheme.colorScheme.text3, strokeWidth = 1.5.dp)
                } else if (paging.canLoadMore) {
                    Text(
                        text = paging.loadMoreError ?: "加载更多",
                        modifier = Modifier.cozeClickable {
                            // Without a next page token the tap does nothing.
                            val token = paging.nextPageToken ?: return@cozeClickable
                            // The state is marked as loading before launching, so the spinner
                            // replaces the link and a second tap cannot start a duplicate request.
                            historyPagingState.value = paging.startLoadingMore()
                            // The current history generation is captured without bumping it, so
                            // this page is tied to the history list now on screen.
                            val generation = historyRequestGeneration.value
                            scope.launch {
                                loadMoreDeployHistoryRequest(
                                    deployRepository = repository,
                                    projectId = projectId,
                                    pageToken = token,
                                    requestGeneration = generation,
                                    historyRequestGeneration = historyRequestGeneration,
                                    historyPagingState = historyPagingState,
                                )
                            }
                        },
                        color = CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.xs12,
                    )
                }
            }
        }
    }

    // Read once and shared by every panel below.
    val page = creationState.value.page
    // Only the dismiss gesture is handled here; whatever else changes deploySheetOpen is done by
    // the sheet content through the holder passed to it.
    CozeBasicPanel(visible = deploySheetOpen.value, onDismiss = { deploySheetOpen.value = false }) {
        Column {
            // The call returns a function that is then invoked with the Column's scope as its
            // receiver.
            CodingProjectDeployScreenSheet(
                page = page,
                creationState = creationState,
                deployText = CodingProjectDeployText,
                deploySheetOpen = deploySheetOpen,
                deployAccess = deployAccess,
                actionRunning = actionRunning,
                scope = scope,
                projectId = projectId,
                repository = repository,
                onOpenDeployDetail = onNavigateToPublishedProject,
                versionDraftCommitHash = versionDraftCommitHash,
                versionSheetOpen = versionSheetOpen,
                miniProgramConfigDialogOpen = miniProgramConfigDialogOpen,
                onOpenMiniProgramAuthorization = onNavigateToAuth,
                entryCommitHash = entryCommitHash,
                historyPagingState = historyPagingState,
                entryDeployHandled = entryDeployHandled,
                onEntryDeploySheetOpened = onViewOpened,
                cloudDeviceSheetOpen = cloudDeviceSheetOpen,
                onModifyCloudDevice = onNavigateToDeviceChat,
                resourceDraft = resourceDraft,
                resourceInstanceDraft = resourceInstanceDraft,
                resourceConcurrencyDraft = resourceConcurrencyDraft,
                resourceSheetOpen = resourceSheetOpen,
                historyRequestGeneration = historyRequestGeneration,
            )(this)
        }
    }
    // The version panel gets only the page, the draft hash, the creation state, the wording and
    // its own open flag.
    CozeBasicPanel(visible = versionSheetOpen.value, onDismiss = { versionSheetOpen.value = false }) {
        Column {
            CodingProjectDeployScreenSheetContent(
                page = page,
                versionDraftCommitHash = versionDraftCommitHash,
                creationState = creationState,
                deployText = CodingProjectDeployText,
                versionSheetOpen = versionSheetOpen,
            )
        }
    }
    // Copied to a local val so the null check inside the panel smart casts it for the content
    // call.
    val history = selectedHistory.value
    CozeBasicPanel(visible = history != null, onDismiss = { selectedHistory.value = null }) {
        Column {
            if (history != null) {
                DeployHistorySheetContent(
                    history = history,
                    productTrackingReporterState = productTrackingReporterState,
                    page = page,
                    projectId = projectId,
                    onOpenDeployDetail = onNavigateToPublishedProject,
                    selectedHistory = selectedHistory,
                    rollbackHistory = rollbackHistory,
                ).invoke(this)
            }
        }
    }
    CozeBasicPanel(visible = resourceSheetOpen.value, onDismiss = { resourceSheetOpen.value = false }) {
        Column {
            // Builds the resource content from the page and its draft holders, then calls its
            // Content member inside the Column.
            with(ResourceSheetContent(page, resourceDraft, creationState, resourceInstanceDraft, resourceConcurrencyDraft, resourceSheetOpen)) { Content() }
        }
    }
    // The cloud device panel needs both its flag and a loaded access. If access is null it stays
    // hidden even when the flag is true.
    val access = deployAccess.value
    CozeBasicPanel(visible = cloudDeviceSheetOpen.value && access != null, onDismiss = { cloudDeviceSheetOpen.value = false }) {
        Column {
            if (access != null) {
                // Gets snapshot values plus setter lambdas instead of holders. Each lambda writes
                // one holder back, so its changes show up here on the next recomposition.
                CodingDeployCloudDeviceSheetContent(
                    page, scope, creationState.value, access, repository, projectId, entryCommitHash, historyPagingState.value,
                    historyRequestGeneration.value, entryDeployHandled.value, { creationState.value = it }, { historyPagingState.value = it },
                    { deployAccess.value = it }, { entryDeployHandled.value = it }, onViewOpened, { historyRequestGeneration.value = it },
                    { deploySheetOpen.value = it }, { cloudDeviceSheetOpen.value = it }, onAddCloudDevice = onNavigateToDefaultChat,
                )
            }
        }
    }
    // The rollbackHistory holder is also passed to the history sheet above; this panel shows
    // whenever the holder contains a record.
    val rollback = rollbackHistory.value
    CozeBasicPanel(visible = rollback != null, onDismiss = { rollbackHistory.value = null }) {
        Column {
            if (rollback != null) {
                DeployRollbackSheetContent(
                    rollback, rollbackHistory, page, deployAccess, actionRunning, productTrackingReporterState, projectId, scope,
                    repository, onNavigateToPublishedProject,
                ).invoke(this)
            }
        }
    }
}
