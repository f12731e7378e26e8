/*
 * Builds the deployments page. It creates a DeploymentStore per repository, feeds the store's
 * effects into DeploymentEffectCollector and sends UI events to the store as intents. The agent
 * picker is not held in the store. Its visibility, load version, page state, chosen draft, prepare
 * token and prepare job are remembered states here, shared by the effect collector, the picker
 * callbacks and the loaders. The load version and visibility let a late async result find out that
 * it is stale. The lower helpers draw the filter row, the grid and its messages, the cards and the
 * overlays, and run host calls with failure reporting.
 */
package com.elroren.feature.deployment

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.deployment.DeploymentAgentPluginStatus
import com.elroren.domain.deployment.DeploymentAgentRepository
import com.elroren.domain.deployment.DeploymentApplicationRepository
import com.elroren.domain.deployment.DeploymentQrCode
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.qrcode.CozeQrCode
import com.elroren.ui.components.qrcode.rememberCozeQrCodePngEncoder
import com.elroren.ui.components.titlebar.CozeTitleBar
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The deployments page: the store's cards in a grid filtered by kind, the More, create, QR code and
 * confirmation overlays, and the agent picker that opens a chat draft.
 */
@Composable
fun DeploymentScreen(
    repository: DeploymentApplicationRepository,
    agentRepository: DeploymentAgentRepository,
    onBack: () -> Unit,
    onNavigateToHome: () -> Unit,
    onPresentExternalLink: (String) -> Unit,
    onCopyText: suspend (String) -> Unit,
    onSaveImage: suspend (String) -> Boolean,
    onOpenChat: suspend (DeploymentChatDraft) -> Unit,
    onShowToast: (String) -> Unit,
    onShowSuccess: (String) -> Unit,
    reporter: DeploymentTechnicalReporter = NoopDeploymentTechnicalReporter,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGeneration: () -> Long = { 0L },
) {
    // Tied to this composition, so load-more and prepare coroutines launched from it are cancelled
    // when the screen leaves.
    val scope = rememberCoroutineScope()
    // Keyed only by repository. A new repository builds a new store, but a changed reporter,
    // observer or accountGeneration does not reach the store already built.
    val store = remember(repository) {
        DeploymentStore(
            scope = scope,
            actor = DefaultDeploymentActor(repository),
            technicalReporter = reporter,
            transitionObserver = transitionObserver,
            accountGenerationProvider = accountGeneration,
        )
    }
    // Holds the running prepare coroutine so that dismissing the picker can cancel it.
    val pageAgentPrepareJob = remember { mutableStateOf<Job?>(null) }
    // A new object is stored on each continue press, so its identity marks the latest press.
    val pageAgentPrepareToken = remember { mutableStateOf<Any?>(null) }
    val agentPickerMode = remember { mutableStateOf(DeploymentAgentPickerMode.CreateDeployment) }
    val agentPickerDraft = remember { mutableStateOf<DeploymentChatDraft?>(null) }
    // Bumping this relaunches the first-page load below and makes results from older loads fail
    // the current() check.
    val pageAgentPickerLoadVersion = remember { mutableIntStateOf(0) }
    val pageAgentPickerState = remember { mutableStateOf(DeploymentPageAgentPickerState()) }
    val pageAgentPickerVisible = remember { mutableStateOf(false) }
    // Keyed by the store, so the disposer it returns runs when the store changes or the screen
    // leaves. It is handed the shared prepare job.
    DisposableEffect(store) { PageAgentPrepareDisposer(FeatureStoreOwner(store), pageAgentPrepareJob) }

    val encodeQrCodePng = rememberCozeQrCodePngEncoder()
    // The collector below is launched once per store. Reading through this state makes its
    // onOpenUrl call the latest onPresentExternalLink, while the other callbacks keep the values
    // from launch time.
    val currentOpenUrl by rememberUpdatedState(onPresentExternalLink)
    // Restarts only when the store changes; a new collector is built with the states above, so
    // every overlay shares them.
    LaunchedEffect(store) {
        store.effects.collect(
            DeploymentEffectCollector(
                onBack = onBack,
                technicalReporter = reporter,
                encodeQrCodePng = encodeQrCodePng,
                onSaveImageToAlbum = onSaveImage,
                store = store,
                onShowMessage = onShowToast,
                pageAgentPrepareJob = pageAgentPrepareJob,
                pageAgentPrepareToken = pageAgentPrepareToken,
                agentPickerMode = agentPickerMode,
                agentPickerDraft = agentPickerDraft,
                pageAgentPickerLoadVersion = pageAgentPickerLoadVersion,
                pageAgentPickerState = pageAgentPickerState,
                pageAgentPickerVisible = pageAgentPickerVisible,
                onOpenUrl = { url -> currentOpenUrl(url) },
                onCopyText = onCopyText,
                onShowSuccess = onShowSuccess,
                onOpenChatDraft = onOpenChat,
            ),
        )
    }
    // Sent once per store, in its own effect, independent of the collector.
    LaunchedEffect(store) { store.dispatch(DeploymentIntent.ScreenVisible) }

    // Each opening of the picker bumps the load version, which loads the first page afresh.
    val loadVersion = pageAgentPickerLoadVersion.intValue
    // Both keys matter: closing the picker changes the key and cancels a running load, and each
    // reopen or retry bumps the version and starts a fresh first page.
    LaunchedEffect(loadVersion, pageAgentPickerVisible.value) {
        if (pageAgentPickerVisible.value) {
            loadFirstPageAgents(
                repository = agentRepository,
                loadVersion = loadVersion,
                pageAgentPickerVisible = pageAgentPickerVisible,
                pageAgentPickerLoadVersion = pageAgentPickerLoadVersion,
                pageAgentPickerState = pageAgentPickerState,
                agentPickerMode = agentPickerMode,
            )
        }
    }

    // Collected at this level so the content body and the overlays read the same snapshot on every
    // recomposition.
    val state by store.state.collectAsState()
    // The filter lives only in this composition and is applied when drawing, so changing it never
    // reloads or changes the store.
    val filter = remember { mutableStateOf(DeploymentListFilter.All) }
    val focusManager = LocalFocusManager.current
    // Any tap on the page clears text focus; keyed by focusManager so a new manager restarts the
    // handler.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg1)
            .pointerInput(focusManager) { awaitPointerEventScope { awaitTapClearFocus(focusManager) } },
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            CozeTitleBar(
                title = "部署管理",
                onBack = { store.dispatch(DeploymentIntent.Back) },
                trailingContent = {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Box(
                            Modifier
                                .testTag(DeploymentTestTags.Refresh)
                                .cozeClickable(role = Role.Button) { store.dispatch(DeploymentIntent.Refresh) },
                        ) { ComposableSingletonsDeploymentScreenKt.lambda2121179825() }
                        Box(
                            Modifier
                                .testTag(DeploymentTestTags.Create)
                                .cozeClickable(role = Role.Button) { store.dispatch(DeploymentIntent.CreateRequested) },
                        ) { ComposableSingletonsDeploymentScreenKt.lambda1905283478() }
                    }
                },
                background = CozeTheme.colorScheme.bg1,
            )
            DeploymentFilterRow(selected = filter.value, onSelect = { filter.value = it })
            DeploymentContentBody(
                state = state,
                filter = filter.value,
                onClearFilter = { filter.value = DeploymentListFilter.All },
                dispatch = store::dispatch,
            )
        }
        // Drawn after the Column inside the same Box, so the panels and alerts stack above the
        // list.
        DeploymentOverlays(state = state, dispatch = store::dispatch)
        // onRetry resets the whole picker state and bumps the version, which makes the load effect
        // fetch the first page again; onDismiss cancels only the prepare job, and hiding the
        // picker cancels the first-page load through its key.
        DeploymentPageAgentPicker(
            visible = pageAgentPickerVisible.value,
            mode = agentPickerMode.value,
            state = pageAgentPickerState.value,
            onDismiss = {
                pageAgentPrepareJob.value?.cancel()
                pageAgentPickerVisible.value = false
            },
            onRetry = {
                pageAgentPickerState.value = DeploymentPageAgentPickerState()
                pageAgentPickerLoadVersion.intValue += 1
            },
            onLoadMore = {
                val picker = pageAgentPickerState.value
                val cursor = picker.nextCursor
                if (cursor != null && picker.hasMore && !picker.loadingMore) {
                    // Set before launching, so a second load-more call that comes before the
                    // result fails the loadingMore guard above.
                    pageAgentPickerState.value = picker.copy(loadingMore = true)
                    // Read now, so the call gets the version that was current when the request
                    // began.
                    val version = pageAgentPickerLoadVersion.intValue
                    // Launched in the screen scope and not kept in pageAgentPrepareJob, so
                    // dismissing the picker does not cancel this job.
                    scope.launch {
                        loadMorePageAgents(
                            agentRepository, cursor, version, pageAgentPickerVisible,
                            pageAgentPickerLoadVersion, pageAgentPickerState, agentPickerMode, onShowToast,
                        )
                    }
                }
            },
            onSelect = { agentId ->
                pageAgentPickerState.value = pageAgentPickerState.value.copy(selectedAgentId = agentId)
            },
            onContinue = {
                val picker = pageAgentPickerState.value
                val selected = (picker.content as? DeploymentPageAgentPickerContent.Loaded)
                    ?.agents?.firstOrNull { it.id == picker.selectedAgentId }
                if (selected != null && !picker.submitting) {
                    // Stored in the shared token state and also passed to the action, which lets
                    // this press be told apart from any later one.
                    val token = Any()
                    pageAgentPrepareToken.value = token
                    // submitting blocks repeat presses through the guard above; installingPlugin
                    // is true only when the chosen agent's plugin status is Missing.
                    pageAgentPickerState.value = picker.copy(
                        submitting = true,
                        installingPlugin = selected.pluginStatus == DeploymentAgentPluginStatus.Missing,
                    )
                    // The action gets both live states and values fixed at press time.
                    // accountGeneration() is called now for prepareAccountGeneration, while the
                    // provider itself is passed for later reads.
                    val action = PageAgentPrepareAction(
                        agentRepository = agentRepository,
                        selectedAgentId = selected.id,
                        prepareToken = token,
                        loadVersion = pageAgentPickerLoadVersion.intValue,
                        agentPickerModeState = agentPickerMode,
                        pageAgentPrepareTokenState = pageAgentPrepareToken,
                        pageAgentPickerVisibleState = pageAgentPickerVisible,
                        pageAgentPickerLoadVersionState = pageAgentPickerLoadVersion,
                        accountGenerationProvider = accountGeneration,
                        prepareAccountGeneration = accountGeneration(),
                        onShowMessage = onShowToast,
                        onOpenChatDraft = onOpenChat,
                        agentPickerDraftState = agentPickerDraft,
                        pageAgentPrepareJobState = pageAgentPrepareJob,
                        pageAgentPickerUiState = pageAgentPickerState,
                    )
                    // Kept so that onDismiss and the prepare disposer can cancel it.
                    pageAgentPrepareJob.value = scope.launch { action() }
                }
            },
        )
        PlatformDeploymentToastHost()
    }
}

/**
 * Loads the picker's first page and then the plugin status of its agents; a result that returns
 * after the picker closed or reloaded is dropped.
 */
internal suspend fun loadFirstPageAgents(
    repository: DeploymentAgentRepository,
    loadVersion: Int,
    pageAgentPickerVisible: MutableState<Boolean>,
    pageAgentPickerLoadVersion: MutableIntState,
    pageAgentPickerState: MutableState<DeploymentPageAgentPickerState>,
    agentPickerMode: MutableState<DeploymentAgentPickerMode>,
) {
    // True only while the picker is open and not reloaded. Example: a load starts at version 3,
    // the user taps retry, the version becomes 4, and this load's result is dropped.
    fun current() = pageAgentPickerVisible.value && loadVersion == pageAgentPickerLoadVersion.intValue
    // A null cursor asks for the first page.
    val result = repository.listAgents(null)
    // Checked before both branches, so a stale failure does not show the error either.
    if (!current()) return
    result.onSuccess { page ->
        val previous = pageAgentPickerState.value
        // copy keeps fields such as submitting; the selection is worked out from the new agents
        // and the previous selection.
        pageAgentPickerState.value = previous.copy(
            content = DeploymentPageAgentPickerContent.Loaded(page.agents),
            selectedAgentId = initialPageAgentSelection(page.agents, previous.selectedAgentId),
            hasMore = page.hasMore,
            nextCursor = page.nextCursor,
        )
        // The agents are shown before their statuses arrive. If the status request fails, every
        // agent on the page is marked Error and the list stays loaded; the manifest name depends
        // on the picker mode.
        val statuses = repository.loadPluginStatuses(
            page.agents.map { it.id },
            agentPickerMode.value.pluginManifestName(),
        ).getOrElse { page.agents.associate { it.id to DeploymentAgentPluginStatus.Error } }
        // Checked again because the picker may have closed or reloaded during the status request.
        // The latest value is read, not previous, so a selection made meanwhile is kept.
        if (current()) pageAgentPickerState.value = pageAgentPickerState.value.withPluginStatuses(statuses)
    }.onFailure {
        // Only content changes, so the selection, cursor and flags from before stay as they were.
        pageAgentPickerState.value = pageAgentPickerState.value.copy(
            content = DeploymentPageAgentPickerContent.Error("加载 Agent 失败"),
        )
    }
}

/**
 * One chip per DeploymentListFilter entry, in declaration order, in a row that scrolls sideways;
 * the selected chip swaps its text and background colours.
 */
@Composable
private fun DeploymentFilterRow(
    selected: DeploymentListFilter,
    onSelect: (DeploymentListFilter) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        DeploymentListFilter.entries.forEach { entry ->
            Text(
                text = entry.label,
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(if (entry == selected) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.greyFill1)
                    .cozeClickable(role = Role.Tab) { onSelect(entry) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = if (entry == selected) CozeTheme.colorScheme.bg1 else CozeTheme.colorScheme.text2,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

@Composable
private fun DeploymentContentBody(
    state: DeploymentStoreState,
    filter: DeploymentListFilter,
    onClearFilter: () -> Unit,
    dispatch: (DeploymentIntent) -> Unit,
) {
    // Each of the four content states fills the whole body, so at most one of the spinner, message
    // and grid is shown.
    when (val content = state.content) {
        DeploymentContent.Loading -> Box(
            Modifier.fillMaxSize().testTag(DeploymentTestTags.Loading),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp).testTag(DeploymentTestTags.LoadingIndicator),
                color = CozeTheme.colorScheme.brand5,
                strokeWidth = 2.dp,
            )
        }
        is DeploymentContent.Error -> DeploymentMessage(
            message = content.message,
            tag = DeploymentTestTags.Error,
            onAction = { dispatch(DeploymentIntent.Retry) },
            action = ComposableSingletonsDeploymentScreenKt.lambda1729641160,
        )
        // With nothing deployed, the action starts a deployment instead of a retry.
        DeploymentContent.Empty -> DeploymentMessage(
            message = "还没有部署的应用",
            tag = DeploymentTestTags.Empty,
            onAction = { dispatch(DeploymentIntent.CreateDeploymentRequested) },
            action = ComposableSingletonsDeploymentScreenKt.lambda1253921676,
        )
        is DeploymentContent.Loaded -> {
            // Filtering is done only here, so the store's cards, paging and hasMore describe the
            // full list, not the visible one.
            val cards = content.cards.filter(filter::matches)
            // A loaded list can still be empty under a filter. Its message clears the filter
            // instead of reloading.
            if (cards.isEmpty()) {
                DeploymentMessage(
                    message = "没有「${filter.label}」类型的应用",
                    tag = DeploymentTestTags.Empty,
                    onAction = onClearFilter,
                    action = ComposableSingletonsDeploymentScreenKt.lambda975094573,
                )
            } else {
                // Always two columns, whatever the width.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize().testTag(DeploymentTestTags.Grid),
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The key joins kind and id, for example Web:42 and Page:42, so the same id
                    // under two kinds still gets two keys. A repeated kind and id pair would give
                    // a duplicate key, which the lazy grid does not accept.
                    items(cards.size, key = { index -> cards[index].kind.name + ":" + cards[index].applicationId }) { index ->
                        DeploymentGridItem(
                            index = index,
                            items = cards,
                            state = state,
                            onCardClick = { dispatch(DeploymentIntent.CardRequested(it)) },
                            onMoreClick = { dispatch(DeploymentIntent.MoreRequested(it)) },
                        )
                    }
                    // The footer shows while more pages exist or one is loading, and spans a full
                    // row.
                    if (state.hasMore || state.loadingMore) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            DeploymentLoadMoreFooter(state = state, onLoadMore = { dispatch(DeploymentIntent.LoadMore) })
                        }
                    }
                }
            }
        }
    }
}

/**
 * A centred message over one secondary button; the caller provides both the button's content and
 * its action.
 */
@Composable
private fun DeploymentMessage(
    message: String,
    tag: String,
    onAction: () -> Unit,
    action: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().testTag(tag),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = message, color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14)
        Spacer(Modifier.height(12.dp))
        CozeButton(onClick = onAction, variant = ButtonVariant.Secondary) { action() }
    }
}

/**
 * One deployment card: its snapshot (or the kind's placeholder), name, status and More button.
 */
@Composable
internal fun LazyGridItemScope.DeploymentCardItem(
    card: DeploymentCard,
    isBusy: Boolean,
    onClick: () -> Unit,
    onMoreClick: () -> Unit,
) {
    // Tapping the card is disabled while isBusy, and so is the More icon below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(CozeTheme.colorScheme.greyFill1)
            .cozeClickable(enabled = !isBusy, role = Role.Button, onClick = onClick)
            .testTag(DeploymentTestTags.card(card.applicationId)),
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 10f).testTag(DeploymentTestTags.preview(card.applicationId)),
            contentAlignment = Alignment.Center,
        ) {
            val snapshot = card.snapshotUrl
            // A null or blank snapshot shows a placeholder: a Page card gets circlePlus and every
            // other kind gets rocket.
            if (snapshot.isNullOrBlank()) {
                Icon(
                    imageVector = if (card.kind == DeploymentCardKind.Page) CozeIcons.circlePlus else CozeIcons.rocket,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).testTag(DeploymentTestTags.placeholderIcon(card.applicationId)),
                    tint = CozeTheme.colorScheme.text3,
                )
            } else {
                CozeImage(
                    url = snapshot,
                    contentDescription = card.name,
                    modifier = Modifier.fillMaxSize(),
                    scale = ContentScale.Crop,
                )
            }
            // Drawn in the same Box, over the preview, while the card is busy.
            if (isBusy) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), color = CozeTheme.colorScheme.brand5, strokeWidth = 1.5.dp)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) makes the texts take the width left by the More icon, so a long name ends
            // in an ellipsis.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = card.name,
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = card.status.label(),
                    modifier = Modifier.testTag(DeploymentTestTags.StateIcon),
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.xs12,
                )
            }
            Icon(
                imageVector = CozeIcons.moreHorizontal,
                contentDescription = "更多",
                modifier = Modifier
                    .size(20.dp)
                    .cozeClickable(enabled = !isBusy, role = Role.Button, onClick = onMoreClick)
                    .testTag(DeploymentTestTags.more(card.applicationId)),
                tint = CozeTheme.colorScheme.text2,
            )
        }
    }
}

/**
 * Exhaustive over the enum, so a new status does not compile until it has a label here.
 */
internal fun DeploymentCardStatus.label(): String = when (this) {
    DeploymentCardStatus.Running -> "运行中"
    DeploymentCardStatus.Building -> "部署中"
    DeploymentCardStatus.Paused -> "已暂停"
    DeploymentCardStatus.Failed -> "部署失败"
    DeploymentCardStatus.Stopped -> "已停止"
    DeploymentCardStatus.Unknown -> "未知状态"
}

@Composable
private fun DeploymentOverlays(
    state: DeploymentStoreState,
    dispatch: (DeploymentIntent) -> Unit,
) {
    // Every panel and alert is composed on each pass, and each one's visibility checks a different
    // case of this single value, so at most one of them is open.
    val overlay = state.overlay
    // May be null; then the More panel has no title and shows only the two rows that do not depend
    // on the card.
    val card = state.selectedCard()
    CozeBasicPanel(
        visible = overlay is DeploymentOverlay.More,
        onDismiss = { dispatch(DeploymentIntent.OverlayDismissed) },
        title = card?.name,
    ) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            DeploymentMenuRow("继续编辑", DeploymentTestTags.ContinueIcon) { dispatch(DeploymentIntent.ContinueRequested) }
            DeploymentMenuRow("复制链接", DeploymentTestTags.CopyLinkIcon) { dispatch(DeploymentIntent.CopyLinkRequested) }
            // These three rows follow the card's flags: stop only for a running non-page card,
            // resume only for a paused service, delete for pages or for paused or stopped cards,
            // each needing a deploy unit id.
            if (card?.canStop == true) {
                DeploymentMenuRow("暂停服务", DeploymentTestTags.StopIcon) { dispatch(DeploymentIntent.StopRequested) }
            }
            if (card?.canResume == true) {
                DeploymentMenuRow("恢复服务", null) { dispatch(DeploymentIntent.ResumeRequested) }
            }
            if (card?.canDelete == true) {
                DeploymentMenuRow("删除", null) { dispatch(DeploymentIntent.DeleteRequested) }
            }
        }
    }
    CozeBasicPanel(
        visible = overlay == DeploymentOverlay.Create,
        onDismiss = { dispatch(DeploymentIntent.OverlayDismissed) },
        title = "创建",
    ) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                Modifier.fillMaxWidth().cozeClickable(role = Role.Button) { dispatch(DeploymentIntent.CreateDeploymentRequested) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ComposableSingletonsDeploymentScreenKt.lambda1253921676()
                Text("开始部署", Modifier.padding(start = 8.dp), color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.sm14)
            }
            Row(
                Modifier.fillMaxWidth().cozeClickable(role = Role.Button) { dispatch(DeploymentIntent.CreatePageRequested) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ComposableSingletonsDeploymentScreenKt.lambda540275883()
                Text("创建 Pages", Modifier.padding(start = 8.dp), color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.sm14)
            }
        }
    }
    val qrOverlay = overlay as? DeploymentOverlay.QrCode
    CozeBasicPanel(
        visible = qrOverlay != null,
        onDismiss = { dispatch(DeploymentIntent.OverlayDismissed) },
        title = qrOverlay?.qrCode?.label ?: "二维码",
        modifier = Modifier.testTag(DeploymentTestTags.QrCodePanel),
    ) {
        Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            val qrCode = qrOverlay?.qrCode
            // An error comes first, then a generated code or a remote image; while the code is
            // still null, a spinner is shown.
            when {
                qrOverlay?.errorMessage != null -> DeploymentMessage(
                    message = qrOverlay.errorMessage,
                    tag = DeploymentTestTags.Error,
                    onAction = { dispatch(DeploymentIntent.RetryQrCodeRequested) },
                    action = ComposableSingletonsDeploymentScreenKt.lambda72774425,
                )
                qrCode is DeploymentQrCode.Generated -> CozeQrCode(
                    content = qrCode.content,
                    contentDescription = qrCode.label,
                    modifier = Modifier.size(200.dp).testTag(DeploymentTestTags.QrCodeImage),
                )
                qrCode is DeploymentQrCode.RemoteImage -> CozeImage(
                    url = qrCode.content,
                    contentDescription = qrCode.label,
                    modifier = Modifier.size(200.dp).testTag(DeploymentTestTags.QrCodeImage),
                )
                else -> CircularProgressIndicator(Modifier.size(24.dp), color = CozeTheme.colorScheme.brand5, strokeWidth = 2.dp)
            }
            // Save appears only once a code exists, and is disabled while saving so repeat taps do
            // nothing.
            if (qrCode != null) {
                Spacer(Modifier.height(12.dp))
                CozeButton(
                    onClick = { dispatch(DeploymentIntent.SaveQrCodeRequested) },
                    modifier = Modifier.testTag(DeploymentTestTags.QrCodeSave),
                    enabled = !state.qrCodeSaving,
                ) { DeploymentSaveQrLabel(state.qrCodeSaving) }
            }
        }
    }
    // dismissOnClick is false on the confirm buttons, so each alert stays open after the tap and
    // closes only when the store changes the overlay.
    val stop = overlay as? DeploymentOverlay.StopConfirmation
    CozeAlert(
        visible = stop != null,
        onDismiss = { dispatch(DeploymentIntent.StopConfirmationDismissed) },
        title = "暂停服务",
        message = "确定暂停「${stop?.applicationName.orEmpty()}」吗？暂停后将无法访问。",
        buttons = listOf(
            AlertButton("取消", AlertButtonRole.Cancel),
            AlertButton("暂停", AlertButtonRole.Destructive, dismissOnClick = false) { dispatch(DeploymentIntent.StopConfirmed) },
        ),
    )
    val resume = overlay as? DeploymentOverlay.ResumeConfirmation
    CozeAlert(
        visible = resume != null,
        onDismiss = { dispatch(DeploymentIntent.ResumeConfirmationDismissed) },
        title = "恢复服务",
        message = "确定恢复「${resume?.applicationName.orEmpty()}」吗？",
        buttons = listOf(
            AlertButton("取消", AlertButtonRole.Cancel),
            AlertButton("恢复", AlertButtonRole.Confirm, dismissOnClick = false) { dispatch(DeploymentIntent.ResumeConfirmed) },
        ),
    )
    val delete = overlay as? DeploymentOverlay.DeleteConfirmation
    CozeAlert(
        visible = delete != null,
        onDismiss = { dispatch(DeploymentIntent.DeleteConfirmationDismissed) },
        title = "删除应用",
        message = "确定删除「${delete?.applicationName.orEmpty()}」吗？删除后无法恢复。",
        buttons = listOf(
            AlertButton("取消", AlertButtonRole.Cancel),
            AlertButton("删除", AlertButtonRole.Destructive, dismissOnClick = false) { dispatch(DeploymentIntent.DeleteConfirmed) },
        ),
    )
}

@Composable
private fun DeploymentMenuRow(text: String, tag: String?, onClick: () -> Unit) {
    // A test tag is added only when tag is not null.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(role = Role.Button, onClick = onClick)
            .then(if (tag != null) Modifier.testTag(tag) else Modifier)
            .padding(vertical = 10.dp),
        color = CozeTheme.colorScheme.text1,
        style = CozeTokens.Typography.sm14,
    )
}

/**
 * Runs a host call for an effect; a failure is reported under logPrefix and then shown through
 * onFailure, while cancellation passes through.
 */
internal suspend fun runDeploymentHostEffect(
    action: suspend () -> Unit,
    technicalReporter: DeploymentTechnicalReporter,
    logPrefix: String,
    operation: String,
    onFailure: () -> Unit,
) {
    try {
        action()
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        // Reported before onFailure runs, so the report is made even if onFailure throws.
        technicalReporter.reportFailureSafely(message = logPrefix, operation = operation, error = cause)
        onFailure()
    }
}

/**
 * Saves the QR code to the album: a generated code is encoded to PNG and handed over as a data
 * URL, a remote image by its URL. Returns whether the album took it.
 */
@OptIn(ExperimentalEncodingApi::class)
internal suspend fun saveDeploymentQrCode(
    qrCode: DeploymentQrCode,
    encodeQrCodePng: suspend (String) -> Result<ByteArray>,
    onSaveImageToAlbum: suspend (String) -> Boolean,
    technicalReporter: DeploymentTechnicalReporter,
): Boolean =
    try {
        // A generated code is encoded to PNG and sent as a base64 data URL; getOrThrow turns a
        // failed encode into the catch below.
        val source = when (qrCode) {
            is DeploymentQrCode.Generated ->
                "data:image/png;base64," + Base64.encode(encodeQrCodePng(qrCode.content).getOrThrow())
            is DeploymentQrCode.RemoteImage -> qrCode.content
        }
        // The album callback's answer is returned as it is.
        onSaveImageToAlbum(source)
    } catch (cause: CancellationException) {
        // Rethrown for the same reason as in runDeploymentHostEffect.
        throw cause
    } catch (cause: Exception) {
        technicalReporter.reportFailureSafely(
            message = DeploymentQrCodeSaveFailureMessage,
            operation = "save_qr_code",
            error = cause,
        )
        // Reported failures return false, so callers see them the same way as an album that
        // refused the image.
        false
    }
