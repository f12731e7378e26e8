/*
 * Shows the organizations of the current enterprise with a debounced search, an all/joined tab,
 * pull-to-refresh and paging on scroll, and lets the user pick an organization or log out. The
 * first page is fetched by an effect keyed on the query and a refresh counter. Further pages are
 * fetched by a collector that watches the list viewport. Both paths share the page, hasMore and
 * loading flags. Every request is opened on OrganizationListRequestGuard before the call, and its
 * outcome is applied only when the guard accepts it for the query and page read after the call.
 * Accepted pages are written to the optional snapshot store, so a later screen can start from
 * them.
 */
package com.elroren.feature.enterprise

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elroren.feature.settings.SettingsSubtleBackground
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseMutedForeground
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.OrganizationInfo
import com.elroren.feature.settings.SettingsScaffold
import com.elroren.feature.settings.SettingsPageBackground
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.ui.components.avatar.CozeImagePainterLoadPhase
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import kotlinx.coroutines.CoroutineScope

/**
 * Draws the search bar as a rounded row with an icon and a single-line field that takes the
 * remaining width through weight(1f). The text is fully controlled by the caller, which gets every
 * edit through onValueChange.
 */
@Composable
private fun OrganizationSearchField(value: String, onValueChange: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 4.dp)
            .height(40.dp)
            .clip(RoundedCornerShape(CozeTokens.Radius.rounded2xl))
            .background(MaterialTheme.colors.surface)
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(CozeIcons.search, null, Modifier.size(20.dp), MaterialTheme.colors.onSurface)
        BasicTextField(
            value = value, onValueChange = onValueChange, modifier = Modifier.weight(1f),
            textStyle = CozeTokens.Typography.base16.copy(color = MaterialTheme.colors.onSurface),
            singleLine = true,
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // Placeholder shown while the query is empty
                    if (value.isEmpty()) Text("搜索组织名称", color = CozeTheme.colorScheme.baseMutedForeground, style = CozeTokens.Typography.base16)
                    // The field's own text is drawn in the same Box after the placeholder, so
                    // typed text sits where the placeholder was.
                    inner()
                }
            },
        )
    }
}

/**
 * Draws two equal-width tabs. selected == true highlights the joined tab and false highlights the
 * all tab. Each tap reports its tab's boolean, even when that tab is already selected.
 */
@Composable
private fun OrganizationTabs(selected: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .background(SettingsSubtleBackground)
            .padding(2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OrganizationTabItem("全部组织", !selected, { onChange(false) }, Modifier.weight(1f))
        OrganizationTabItem("我加入的组织", selected, { onChange(true) }, Modifier.weight(1f))
    }
}

/**
 * Owns all list state as remembered Compose state. onLogoutConfirmed may be null; when it is set,
 * it is called before authRepository.logout(). The list reloads whenever the joined tab, the
 * debounced keyword, the enterprise id or refreshGeneration changes.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OrganizationManageScreen(
  enterpriseRepository: EnterpriseRepository,
  authRepository: AuthRepository,
  technicalReporter: OrganizationTechnicalReporter = OrganizationTechnicalReporter.None,
  initialJoined: Boolean = false,
  showLogout: Boolean = false,
  snapshotStore: OrganizationManageSnapshotStore? = null,
  restoreFromSnapshot: Boolean = false,
  onBack: () -> Unit,
  onSelectOrganization: (OrganizationInfo) -> Unit,
  onLogoutConfirmed: (() -> Unit)? = {},
  onLogoutSuccess: () -> Unit,
) {
  val scope = rememberCoroutineScope()
  // The snapshot is used only when restoreFromSnapshot is true. The states below are remembered
  // without keys, so they read it only on first composition.
  val snapshot = remember(snapshotStore, restoreFromSnapshot) {
    snapshotStore?.currentSnapshot().takeIf { restoreFromSnapshot }
  }
  // Kept as a MutableState object as well as a delegate, because the state object itself is handed
  // to OrganizationListItem.
  val joinedState = remember { mutableStateOf(snapshot?.joined ?: initialJoined) }
  var joined by joinedState
  // keyword follows the text field, while searchKeyword is the debounced copy that drives queries.
  // Both start from the snapshot keyword, so a restore does not wait out a debounce.
  var keyword by remember { mutableStateOf(snapshot?.keyword.orEmpty()) }
  var searchKeyword by remember { mutableStateOf(snapshot?.keyword.orEmpty()) }
  // Uses the snapshot id first, then the repository's current enterprise. If neither exists it is
  // blank, and a blank id makes the first-page effect skip the request.
  var enterpriseId by remember {
    mutableStateOf(
      snapshot?.enterpriseId
        ?: enterpriseRepository.currentState().organizationManageEnterpriseId(),
    )
  }
  // Index of the last page applied to the list, passed to the guard as the current cursor. It is 0
  // before any load and after every first-page reset.
  var page by remember { mutableIntStateOf(snapshot?.page ?: 0) }
  // Incremented by pull-to-refresh and by retry, so the first-page effect reruns even when the
  // query is unchanged. It also restarts the paging collector.
  var refreshGeneration by remember { mutableIntStateOf(0) }
  var hasMore by remember { mutableStateOf(snapshot?.hasMore ?: false) }
  var loading by remember { mutableStateOf(false) }
  var refreshing by remember { mutableStateOf(false) }
  var loadingMore by remember { mutableStateOf(false) }
  // The query as it stood when the user pulled. If the query has changed by the time the effect
  // runs, the refresh does not keep the old list.
  var refreshQuery by remember { mutableStateOf<OrganizationListQuery?>(null) }
  var errorMessage by remember { mutableStateOf<String?>(null) }
  var loadError by remember { mutableStateOf<Throwable?>(null) }
  var logoutAlertOpen by remember { mutableStateOf(false) }
  // True when a restored snapshot brought organizations, so the first load keeps them on screen
  // instead of showing the skeleton. It is cleared once a first load finishes.
  var retainLoadedOrganizationsWhileInitialRefresh by remember { mutableStateOf(snapshot?.organizations?.isNotEmpty() == true) }
  val organizations = remember {
    mutableStateListOf<OrganizationInfo>().apply {
      addAll(snapshot?.organizations.orEmpty())
    }
  }
  val requestGuard = remember { OrganizationListRequestGuard() }
  val paginationTrigger = remember { OrganizationListPaginationTrigger() }
  val listState = rememberLazyListState()

  // Invalidates the guard when the screen leaves composition, while earlier requests may still be
  // pending.
  DisposableEffect(Unit) {
    onDispose {
      requestGuard.invalidate()
    }
  }

  // Runs once per entry into composition. It uses the cached user or fetches one, where a failed
  // fetch yields a null userType. It then refreshes the enterprise state. A successful refresh may
  // change enterpriseId, which restarts the first-page load. A blank refreshed id keeps the
  // current one.
  LaunchedEffect(Unit) {
    val user = authRepository.cachedUserInfo ?: authRepository.getUserInfo().getOrNull()
    enterpriseRepository.refresh(user?.userType).onSuccess { state ->
      enterpriseId = retainedOrganizationManageEnterpriseId(enterpriseId, state)
    }.onFailure {
      CozeToastManager.showError("企业信息加载失败，请重试")
    }
  }

  // Debounce typing before the keyword is used for searching.
  LaunchedEffect(keyword) {
    // Each keystroke restarts this effect and cancels the pending delay, so only a keyword left
    // unchanged for 300 ms reaches searchKeyword. For example, typing "a" then "b" within 300 ms
    // leads to one search, for "ab".
    delay(300)
    searchKeyword = keyword
  }

  // A key change cancels the running instance together with its in-flight request and starts a new
  // first-page load.
  LaunchedEffect(joined, searchKeyword, enterpriseId, refreshGeneration) {
    val scopedRequest = requestGuard.beginFirstPage(
      OrganizationListQuery(enterpriseId = enterpriseId, keyword = searchKeyword, joined = joined),
    )
    // Resets the scroll trigger to the new query, so a bottom position reached on the old list
    // cannot fire a load-more.
    paginationTrigger.reset(scopedRequest.query)
    // A pull-to-refresh of the same query or a restored snapshot keeps the current list visible until new data arrives.
    val preservingCurrentList = refreshing && refreshQuery == scopedRequest.query || retainLoadedOrganizationsWhileInitialRefresh
    page = 0
    hasMore = false
    loadingMore = false
    errorMessage = null
    loadError = null
    // A list that is not kept is cleared at once, so the skeleton appears. A pull whose query has
    // since changed stops counting as a refresh.
    if (!preservingCurrentList) {
      organizations.clear()
      refreshing = false
    }
    // With no enterprise id, no request is sent. All loading flags end false, so the page falls
    // through to the empty or kept list.
    if (scopedRequest.query.enterpriseId.isBlank()) {
      loading = false
      refreshing = false
      retainLoadedOrganizationsWhileInitialRefresh = false
      return@LaunchedEffect
    }
    // The skeleton flag is raised only when the list was cleared. A kept list stays visible under
    // the pull indicator instead.
    loading = !preservingCurrentList
    val result = enterpriseRepository.searchOrganizations(
      enterpriseId = scopedRequest.query.enterpriseId,
      joined = scopedRequest.query.joined,
      keyword = scopedRequest.query.keyword,
      page = scopedRequest.nextPage,
      pageSize = 20,
    )
    // The query is rebuilt from state after the suspension, so the guard compares the request
    // against what the user sees now.
    if (result.isSuccess) {
      val currentQuery = OrganizationListQuery(enterpriseId = enterpriseId, keyword = searchKeyword, joined = joined)
      if (!requestGuard.acceptSuccess(scopedRequest, currentQuery, page)) return@LaunchedEffect
      val organizationPage = result.getOrThrow()
      page = scopedRequest.nextPage
      // A kept list is replaced only when accepted data arrives. On failure it stays as it was.
      if (preservingCurrentList) organizations.clear()
      organizations += organizationPage.organizations
      hasMore = organizationPage.hasMore
      // Only successful loads are written to the store, with the query the request was made for.
      snapshotStore?.updateSnapshot(
        organizationManageListSnapshot(
          query = scopedRequest.query,
          page = page,
          hasMore = hasMore,
          organizations = organizations,
        ),
      )
    } else {
      val currentQuery = OrganizationListQuery(enterpriseId = enterpriseId, keyword = searchKeyword, joined = joined)
      // Failures pass the same guard check, so an outdated error raises no toast and sets no error
      // state.
      if (!requestGuard.acceptFailure(scopedRequest, currentQuery, page)) return@LaunchedEffect
      result.reportOrganizationTechnicalFailure(
        technicalReporter,
        OrganizationTechnicalOperation.ListOrganizations,
        organizationListTechnicalStage(preservingCurrentList, scopedRequest.query.keyword),
      )
      loadError = result.exceptionOrNull()
      errorMessage = "组织列表加载失败"
      CozeToastManager.showError("组织列表加载失败，请重试")
    }
    loading = false
    refreshing = false
    refreshQuery = null
    retainLoadedOrganizationsWhileInitialRefresh = false
  }

  // Keyed on refreshGeneration, so each refresh also restarts the paging collector and its view of
  // the viewport.
  LaunchedEffect(listState, refreshGeneration) {
    // The block reruns whenever a state it reads changes. distinctUntilChanged then passes on only
    // viewports that differ from the previous one.
    snapshotFlow {
      val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
      // atBottom compares the last visible index with the last organization's index. Footer items
      // come after it, so they count too. For example, with 20 organizations the last index is 19,
      // and a visible logout item at index 20 gives atBottom = true.
      OrganizationListPaginationViewport(
        query = OrganizationListQuery(enterpriseId = enterpriseId, keyword = searchKeyword, joined = joined),
        cursor = page,
        atBottom = organizations.isNotEmpty() && lastVisibleItem != null && lastVisibleItem.index >= organizations.lastIndex,
        canRequest = hasMore && !loading && !refreshing && !loadingMore,
        isScrollInProgress = listState.isScrollInProgress,
      )
    }.distinctUntilChanged().collect { viewport ->
      val triggerRequest = viewport.takeIf {
        // The trigger decides from the whole viewport whether this emission should start a load.
        paginationTrigger.onViewport(it.query, it.cursor, it.atBottom, it.canRequest, it.isScrollInProgress)
      } ?: return@collect
      // beginLoadMore returns null when the guard refuses a load for this query and cursor. In
      // that case nothing is fetched.
      val triggerRequestGuard = requestGuard.beginLoadMore(triggerRequest.query, triggerRequest.cursor) ?: return@collect
      // Raising loadingMore makes canRequest false, so the collector cannot start a second load
      // while this one runs. The page before the load is kept so a failure can restore it.
      loadingMore = true
      val expectedPage = page
      // Launched in the composable's scope rather than in the collector, so the collector keeps
      // running during the request. A restart of this effect does not cancel the request.
      scope.launch {
        val result = enterpriseRepository.searchOrganizations(
          enterpriseId = triggerRequest.query.enterpriseId,
          joined = triggerRequest.query.joined,
          keyword = triggerRequest.query.keyword,
          page = triggerRequestGuard.nextPage,
          pageSize = 20,
        )
        result.onSuccess { organizationPage ->
          val currentQuery = OrganizationListQuery(enterpriseId = enterpriseId, keyword = searchKeyword, joined = joined)
          if (!requestGuard.acceptSuccess(triggerRequestGuard, currentQuery, page)) return@onSuccess
          page = triggerRequestGuard.nextPage
          // Appends only organizations whose ids are not already listed, so overlapping pages do
          // not repeat items.
          organizations += uniqueOrganizationsForAppend(organizations, organizationPage.organizations)
          hasMore = organizationPage.hasMore
          snapshotStore?.updateSnapshot(
            organizationManageListSnapshot(
              query = triggerRequestGuard.query,
              page = page,
              hasMore = hasMore,
              organizations = organizations,
            ),
          )
        }.onFailure {
          val currentQuery = OrganizationListQuery(enterpriseId = enterpriseId, keyword = searchKeyword, joined = joined)
          if (!requestGuard.acceptFailure(triggerRequestGuard, currentQuery, page)) return@onFailure
          // Sets the cursor back to its value before the load, so the next load-more asks for the
          // same page again.
          page = expectedPage
          result.reportOrganizationTechnicalFailure(
            technicalReporter,
            OrganizationTechnicalOperation.ListOrganizations,
            OrganizationTechnicalStage.LoadMore,
          )
          errorMessage = "继续加载失败"
          CozeToastManager.showError("继续加载失败，请重试")
        }
        // return@onSuccess and return@onFailure leave only their lambdas, so this line runs after
        // either outcome.
        loadingMore = false
      }
    }
  }
  // A pull records the current query, marks the refresh and bumps refreshGeneration. The
  // first-page effect then reloads while keeping the list on screen.
  val pullRefreshState = rememberPullRefreshState(
    refreshing = refreshing,
    onRefresh = {
      refreshQuery = OrganizationListQuery(enterpriseId = enterpriseId, joined = joined, keyword = searchKeyword)
      refreshing = true
      refreshGeneration += 1
    },
  )

  SettingsScaffold(
    title = "企业组织管理",
    onBack = onBack,
  ) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .background(SettingsPageBackground),
    ) {
      OrganizationSearchField(
        value = keyword,
        onValueChange = { keyword = it },
      )
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 18.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
      ) {
        OrganizationTabs(
          selected = joined,
          onChange = { joined = it },
        )
      }
      // Pulling is disabled when there is no enterprise id or when any load is already running.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .weight(1f)
          .pullRefresh(
            pullRefreshState,
            enabled = enterpriseId.isNotBlank() && !loading && !refreshing && !loadingMore,
          ),
      ) {
        // Order matters. The skeleton shows only for a load into an empty list. The error page
        // shows only when nothing is listed. A failure with items already on screen leaves the
        // list and shows just a toast.
        when {
          loading && organizations.isEmpty() -> PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.List,
            modifier = Modifier.fillMaxSize(),
            description = "组织列表加载中",
          )
          errorMessage != null && organizations.isEmpty() -> OrganizationErrorState(
            error = loadError,
            onRetry = { refreshGeneration += 1 },
          )
          organizations.isEmpty() -> OrganizationEmptyState(
            canLogout = showLogout,
            onLogout = { logoutAlertOpen = true },
          )
          else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
          ) {
            // Items are keyed by organizationId, so item state follows its organization when the
            // list shifts. Each row is built by OrganizationListItem and invoked with the item
            // scope and its index.
            itemsIndexed(
              organizations,
              key = { _, org -> org.organizationId },
            ) { index, _ ->
              OrganizationListItem(
                items = organizations,
                enterpriseRepository = enterpriseRepository,
                technicalReporter = technicalReporter,
                scope = scope,
                onSelectOrganization = onSelectOrganization,
                joinedState = joinedState,
                organizations = organizations,
              ).invoke(this, index)
            }
            // The loading footer and the logout button are list items placed after the
            // organizations, so they only appear in the list view.
            if (loadingMore) {
              item(key = "loading-more") {
                LoadingMoreFooter()
              }
            }
            if (showLogout) {
              item(key = "logout") {
                OrganizationLogoutButton(onClick = { logoutAlertOpen = true })
              }
            }
          }
        }
        PullRefreshIndicator(
          refreshing = refreshing,
          state = pullRefreshState,
          modifier = Modifier.align(Alignment.TopCenter),
          backgroundColor = MaterialTheme.colors.surface,
          contentColor = CozeTheme.colorScheme.baseMutedForeground,
        )
      }
    }
  }
  // Confirming logout closes the alert, then runs onLogoutConfirmed and logout in the screen's
  // scope. A successful logout calls onLogoutSuccess; a failed one shows an error toast.
  CozeAlert(
    visible = logoutAlertOpen,
    onDismiss = { logoutAlertOpen = false },
    title = "是否退出登录？",
    message = "退出后不会删除任何历史数据，下次登录依然可以使用本账号",
    buttons = listOf(
      AlertButton(text = "取消", role = AlertButtonRole.Cancel, onClick = { logoutAlertOpen = false }),
      AlertButton(
        text = "退出",
        role = AlertButtonRole.Destructive,
        onClick = {
          logoutAlertOpen = false
          scope.launch {
            onLogoutConfirmed?.invoke()
            authRepository.logout()
              .onSuccess { onLogoutSuccess() }
              .onFailure {
                CozeToastManager.showError("退出登录失败，请重试")
              }
          }
        },
      ),
    ),
  )
}

/**
 * Builds a query from the state values read at call time, so a call made after a suspension sees
 * the latest tab, keyword and enterprise.
 */
private fun currentQuery(
    enterpriseIdState: MutableState<String>,
    joinedState: MutableState<Boolean>,
    searchKeywordState: MutableState<String>,
): OrganizationListQuery = OrganizationListQuery(
    enterpriseIdState.value,
    joinedState.value,
    searchKeywordState.value,
)

/**
 * Does the same load-more work using state objects passed in. It returns without a request when
 * there is no enterprise id, a refresh or load-more is running, or no pages remain. Otherwise it
 * opens the request on the guard and clears earlier errors. On an accepted success it advances the
 * page, appends deduplicated organizations, updates hasMore and writes the snapshot. On an
 * accepted failure it reports the failure and sets the error state.
 */
internal fun loadMore(
    guard: OrganizationListRequestGuard,
    scope: CoroutineScope,
    enterpriseIdState: MutableState<String>,
    refreshingState: MutableState<Boolean>,
    loadingMoreState: MutableState<Boolean>,
    hasMoreState: MutableState<Boolean>,
    joinedState: MutableState<Boolean>,
    searchKeywordState: MutableState<String>,
    pageState: MutableIntState,
    errorMessageState: MutableState<String?>,
    loadErrorState: MutableState<Throwable?>,
    repository: EnterpriseRepository,
    organizations: SnapshotStateList<OrganizationInfo>,
    store: OrganizationManageSnapshotStore?,
    reporter: OrganizationTechnicalReporter,
) {
    if (enterpriseIdState.value.isBlank() || refreshingState.value || loadingMoreState.value || !hasMoreState.value) {
        return
    }
    val request = guard.beginLoadMore(
        currentQuery(enterpriseIdState, joinedState, searchKeywordState),
        pageState.intValue,
    ) ?: return

    loadingMoreState.value = true
    // Errors are cleared before the request, so an earlier failure does not stay shown while the
    // new load runs.
    errorMessageState.value = null
    loadErrorState.value = null
    scope.launch {
        val result = repository.searchOrganizations(
            request.query.enterpriseId,
            request.query.joined,
            request.query.keyword,
            request.nextPage,
            20,
        )
        if (result.isSuccess) {
            // A response for a query or page that is no longer current is dropped.
            if (!guard.acceptSuccess(
                    request,
                    currentQuery(enterpriseIdState, joinedState, searchKeywordState),
                    pageState.intValue,
                )
            ) {
                return@launch
            }
            val page = result.getOrThrow()
            pageState.intValue = request.nextPage
            organizations.addAll(uniqueOrganizationsForAppend(organizations, page.organizations))
            hasMoreState.value = page.hasMore
            store?.updateSnapshot(
                organizationManageListSnapshot(
                    query = currentQuery(enterpriseIdState, joinedState, searchKeywordState),
                    page = pageState.intValue,
                    hasMore = hasMoreState.value,
                    organizations = organizations,
                ),
            )
        } else {
            if (!guard.acceptFailure(
                    request,
                    currentQuery(enterpriseIdState, joinedState, searchKeywordState),
                    pageState.intValue,
                )
            ) {
                return@launch
            }
            result.reportOrganizationTechnicalFailure(
                reporter,
                OrganizationTechnicalOperation.ListOrganizations,
                OrganizationTechnicalStage.LoadMore,
            )
            loadErrorState.value = result.exceptionOrNull()
            errorMessageState.value = "组织列表加载失败"
            CozeToastManager.showError("组织列表加载失败，请重试")
        }
        loadingMoreState.value = false
    }
}

/**
 * Gives a blank id when the state has no enterprise info. A blank id makes the screen skip
 * loading.
 */
fun EnterpriseState.organizationManageEnterpriseId(): String = enterpriseInfo?.enterpriseId ?: ""

/**
 * The refreshed id wins unless it is blank. For example, with current "e1", a blank refresh gives
 * "e1" and a refresh of "e2" gives "e2".
 */
fun retainedOrganizationManageEnterpriseId(
    currentEnterpriseId: String,
    refreshedState: EnterpriseState,
): String {
    val refreshedEnterpriseId = refreshedState.organizationManageEnterpriseId()
    return if (refreshedEnterpriseId.isNotBlank()) refreshedEnterpriseId else currentEnterpriseId
}

/**
 * Uses the PageErrorState overload that takes the throwable when one was recorded, and the one
 * without it otherwise. Both use the same page key and failure copy.
 */
@Composable
private fun OrganizationErrorState(
    error: Throwable?,
    onRetry: () -> Unit,
) {
    error?.let {
        PageErrorState(
            it,
            "organization_manage",
            Modifier.fillMaxSize(),
            PageFailureCopy("组织列表加载失败"),
            onRetry = onRetry,
        )
    } ?: PageErrorState(
        "organization_manage",
        Modifier.fillMaxSize(),
        PageFailureCopy("组织列表加载失败"),
        onRetry = onRetry,
    )
}

// Keeps the incoming organizations whose ids are neither already listed nor repeated in the batch.
fun uniqueOrganizationsForAppend(
    existing: List<OrganizationInfo>,
    incoming: List<OrganizationInfo>,
): List<OrganizationInfo> {
    // LinkedHashSet.add returns false for an id already present, so filter drops repeats both from
    // the list and within the batch. For example, existing [A, B] and incoming [B, C, C] give [C].
    val seenOrganizationIds = existing.mapTo(LinkedHashSet()) { it.organizationId }
    return incoming.filter { seenOrganizationIds.add(it.organizationId) }
}

/**
 * Shows the remote icon only when loading succeeded and a painter exists. Any other phase, or a
 * missing painter, gives false.
 */
fun shouldShowOrganizationRemoteIcon(
    phase: CozeImagePainterLoadPhase,
    hasPainter: Boolean,
): Boolean = phase == CozeImagePainterLoadPhase.Success && hasPainter

/**
 * Maps role codes to display labels. Any unknown code gives an empty string.
 */
internal fun organizationRoleLabel(roleType: String): String = when (roleType) {
    "SuperAdmin" -> "超级管理员"
    "Admin" -> "管理员"
    "EnterpriseMember" -> "成员"
    "EnterpriseGuest" -> "访客"
    else -> ""
}
