/*
 * Draws one settings page for each settings route the shell reports as active, and nothing for any
 * other route. The settings root page ties page-view enter and leave to its composition,
 * configures the commerce page lifecycle each time the page reports ready, and turns launch
 * failures into AppShellEvents. Two instance fields outlive composition and link separate
 * callbacks. The subscription manage open time is set on open, then read and cleared on return.
 * The newest cached commerce snapshot becomes the purchase history page's starting snapshot.
 */
package com.elroren.launcher

// The settings route renderer of another version (README): a class that draws the settings pages for
// an app shell (CozeAppShellState, AppShellEvent, CozeRouteRegistry, SettingsRoute, TeamSeatUi) that
// no file holds. Nothing constructs it; CozeProductionSettingsRouteRenderer.kt's composable of the
// same name draws the settings routes. Left out of the build by the launcher's pom.

internal class CozeProductionSettingsRouteRenderer(
  private val runtime: CozeRuntimeDepend,
  private val repositories: CozeProductionRepositories,
  private val navigateTo: (String) -> Unit,
  private val restartApp: () -> Boolean,
  private val teamSeatDrawer: TeamSeatDrawerController,
  private val memberSettingsRoutes: (() -> MemberSettingsRoutes?)? = null,
  private val launchActionPresenter: CozeProductionLaunchActionPresenter = CozeProductionLaunchActionPresenter(),
  private val diagnosticsIntentLauncher: CozeDiagnosticsIntentLauncher = CozeDiagnosticsIntentLauncher(),
) : CozeRouteRenderer {
  /**
   * Newest cached commerce snapshot so far, judged by team seat snapshot version; it lives on the
   * instance, so it survives route changes, and stays null until the root page restores a cache.
   */
  private var localSnapshot: com.elroren.feature.settings.CommerceSettingsSnapshot? = null

  /**
   * Epoch millis of the last subscription manage open; the return callback times the round trip
   * from it, uses 0 when no open was recorded, then clears it.
   */
  private var subscriptionManageOpenTimestamp: Long? = null

  /**
   * A composable that draws the team seat drawers with this renderer's controller; render itself
   * never draws them.
   */
  fun teamSeatDrawers(): @Composable () -> Unit = {
    TeamSeatUi.Drawers(
      controller = teamSeatDrawer,
      runtime = runtime,
    )
  }

  @Composable
  override fun render(
    state: CozeAppShellState,
    modifier: Modifier,
    onEvent: (AppShellEvent) -> Unit,
  ) {
    when (state.activeRoute) {
      CozeRouteRegistry.SETTINGS -> {
        val entryPath = LocalInitialRoutePath.current
        val pageLifecycle = rememberCommercePageLifecycleController()
        val pageView = rememberPageViewLifecycleController()
        // Saved across recreation so that reportEntry is true only on the first ready report or
        // when the page id changes: ready with id A reports entry, a second ready with A does not,
        // and a later ready with B reports again.
        var configuredPageId by rememberSaveable { mutableStateOf<String?>(null) }
        var reportedEntry by rememberSaveable { mutableStateOf(false) }
        val snapshotStore = LocalSettingsCommerceSnapshotStore.current
        // Keyed on the controller, so enter runs once per controller and leave runs when the
        // settings page leaves composition.
        DisposableEffect(pageView) {
          pageView.enter(route = CozeRouteRegistry.SETTINGS)
          onDispose {
            pageView.leave()
          }
        }
        // onPageReady falls back to the page id settings:<active route> when the status id is
        // blank, and configures the lifecycle before it draws the root page host with the
        // lifecycle's child bindings.
        SettingsRoute(
          runtime = runtime,
          repositories = repositories,
          navigateTo = navigateTo,
          onPageReady = { status ->
            val pageId =
              status.pageId.ifBlank {
                "settings:${state.activeRoute}"
              }
            pageLifecycle.configure(
              pageId = pageId,
              bindings = status.childBindings,
              reportEntry = configuredPageId != pageId || !reportedEntry,
            )
            configuredPageId = pageId
            reportedEntry = true
            SettingsRootPageHost(
              runtime = runtime,
              repositories = repositories,
              state = state,
              entryPath = entryPath,
              status = status,
              onEvent = onEvent,
              launchActionPresenter = launchActionPresenter,
              childBindings = pageLifecycle.childBindings,
            ).Content()
          },
          onClickSettingRoot = { event ->
            launchSettingsRootClick(runtime = runtime, event = event)
          },
          restartApp = restartApp,
          onLatestSettingsSnapshot = { snapshotStore.save(it) },
          localCommerceSnapshotStore = snapshotStore,
          onOpenSubscriptionManage = { requestId, launchUrl ->
            val openTimestamp = System.currentTimeMillis()
            subscriptionManageOpenTimestamp = openTimestamp
            runCatching { runtime.openReactPage(launchUrl) }
              .onSuccess {
                // Reported only when openReactPage returns without throwing, and stamped with the
                // same open time stored in the field.
                launchActionPresenter.reportLaunchReturn(
                  action = CommercePageLaunchAction.OPEN_SUBSCRIPTION_MANAGE,
                  requestId = requestId,
                  stage = CommerceWebhookLaunchStage.LAUNCH_RETURNED,
                  startedAtEpochMillis = openTimestamp,
                  scope = repositories.requestScope(),
                )
              }
              .onFailure { throwable ->
                if (throwable !is CancellationException) {
                  // A CancellationException produces no event; any other failure becomes a
                  // CommerceError with the presenter's failure message and the request id.
                  onEvent(
                    AppShellEvent.CommerceError(
                      message =
                        launchActionPresenter.launchFailureMessage(
                          action = CommercePageLaunchAction.OPEN_SUBSCRIPTION_MANAGE,
                        ),
                      requestId = requestId,
                    ),
                  )
                }
              }
            Unit
          },
          onOpenWebSettings = {
            if (!runCatching { runtime.openSettings() }.isSuccess) {
              // Sent when openSettings throws; unlike the subscription error, it carries no
              // request id.
              onEvent(AppShellEvent.CommerceError(CommerceErrorCode.RUNTIME_CALLBACK_FAILED.message))
            }
            Unit
          },
          onSubscriptionManageReturn = { requestId ->
            val startedAt = subscriptionManageOpenTimestamp ?: 0L
            launchActionPresenter.reportLaunchReturn(
              action = CommercePageLaunchAction.OPEN_SUBSCRIPTION_MANAGE,
              requestId = requestId,
              stage = CommerceWebhookLaunchStage.PAGE_FOREGROUND_RESUMED,
              startedAtEpochMillis = startedAt,
              scope = repositories.requestScope(),
            )
            subscriptionManageOpenTimestamp = null
            Unit
          },
          onCachedSnapshotRestored = { cached ->
            val current = localSnapshot
            val updatedVersion = cached.teamSeatSnapshot.version
            val currentVersion = current?.teamSeatSnapshot?.version
            if (currentVersion == null || updatedVersion > currentVersion) {
              // Replaced only by a newer cache. If version 3 is held, a cache of version 4 is kept
              // and caches of versions 3 or 2 are ignored; if nothing is held, any cache is kept.
              localSnapshot = cached
            }
            Unit
          },
        )
      }

      CozeRouteRegistry.SETTINGS_ABOUT -> {
        AboutRoute(
          runtime = runtime,
          repositories = repositories,
          onReturnToSettings = { onEvent(AppShellEvent.BackRequested) },
        )
      }

      CozeRouteRegistry.SETTINGS_APP_INFO -> {
        AppInfoRoute(
          runtime = runtime,
          repositories = repositories,
          onReturnToSettings = { onEvent(AppShellEvent.BackRequested) },
        )
      }

      CozeRouteRegistry.SETTINGS_DEVICE_INFO -> {
        DeviceInfoRoute(
          runtime = runtime,
          repositories = repositories,
          onReturnToSettings = { onEvent(AppShellEvent.BackRequested) },
        )
      }

      CozeRouteRegistry.SETTINGS_PURCHASE_HISTORY -> {
        // Starts from the snapshot held in localSnapshot, which is null until the root page has
        // restored a cache.
        PurchaseHistoryRoute(
          runtime = runtime,
          repositories = repositories,
          onBack = { onEvent(AppShellEvent.BackRequested) },
          restartApp = restartApp,
          onEvent = onEvent,
          initialLocalSettingsSnapshot = localSnapshot,
          childBindings = listOf(CommercePageLifecycleChildBinding.SubscriptionAccessState),
        )
      }

      CozeRouteRegistry.SETTINGS_USER_INFO -> {
        val enterpriseState = rememberEnterpriseState(repositories = repositories)
        // Strips trailing zeros after a decimal point, then the point if nothing follows it: a
        // plain string 12.50 becomes 12.5, 3.0 becomes 3, and 100 stays 100 because it has no
        // point.
        val formatDecimal = { amount: Double ->
          val plain = amount.toUserInfoPlainDecimalString()
          if (plain.contains('.')) plain.trimEnd('0').trimEnd('.') else plain
        }

        // Remembered so the sheet keeps its controller across recompositions, while the entry that
        // wraps it is rebuilt on each pass.
        val sheetController = remember { SpeechAuthBottomSheetController() }
        val speechAuth = SpeechAuthEntry(controller = sheetController)
        UserInfoRoute(
          runtime = runtime,
          repositories = repositories,
          onReturnToSettings = { onEvent(AppShellEvent.BackRequested) },
          enterpriseState = enterpriseState,
          onLogout = { account ->
            if (repositories.accountSession.logout(account.userId)) {
              // Runs only when logout reports success, and resets the automation login state
              // before the shell hears of the logout.
              diagnosticsIntentLauncher.resetAutomationLoginState()
              onEvent(AppShellEvent.LoggedOut)
            }
          },
          onRefreshAccount = { repositories.refreshAccountSnapshot() },
          formatDecimal = formatDecimal,
          speechAuthBottomSheet = { speechAuth.Bottom() },
          onNavigate = navigateTo,
          onRefreshEnterprise = { _ ->
            // 保持原 enterpriseState。
            enterpriseState
          },
        )
      }

      else -> {
        Unit
      }
    }
  }
}
