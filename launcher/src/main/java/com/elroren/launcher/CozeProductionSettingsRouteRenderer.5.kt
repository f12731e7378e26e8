package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.feature.settings.SettingsCommerceSnapshotStore
import com.elroren.feature.settings.SettingsRootClickEvent
import com.elroren.runtime.CozeRuntimeDepend
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Reading this without a provider throws, so the settings route must be composed inside one.
 */
val LocalSettingsCommerceSnapshotStore: ProvidableCompositionLocal<SettingsCommerceSnapshotStore> =
  staticCompositionLocalOf { error("Settings commerce snapshot store is not available") }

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
  private var localSnapshot: com.elroren.feature.settings.CommerceSettingsSnapshot? = null

  /**
   * Set when subscription management opens and cleared on the foreground return. A return with no
   * recorded open reports a start time of 0.
   */
  private var subscriptionManageOpenTimestamp: Long? = null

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
        // Both values are saveable so that recreation does not report the page entry again. Entry
        // is reported on first readiness and again whenever the page id changes.
        var configuredPageId by rememberSaveable { mutableStateOf<String?>(null) }
        var reportedEntry by rememberSaveable { mutableStateOf(false) }
        val snapshotStore = LocalSettingsCommerceSnapshotStore.current
        // Keyed on the controller, so enter and leave run once each per controller instance.
        DisposableEffect(pageView) {
          pageView.enter(route = CozeRouteRegistry.SETTINGS)
          onDispose {
            pageView.leave()
          }
        }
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
                  // Cancellation is not surfaced as a commerce error. Any other launch failure is
                  // reported with the request id.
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
              // A failure here is reported as a generic runtime callback error with no request id.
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
              // A cached snapshot replaces the local one only if there is no local snapshot or the
              // cached team-seat version is strictly newer. Equal versions keep the current
              // snapshot.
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
        // Trailing zeros are trimmed only when a decimal point exists, so "2.50" becomes "2.5" and
        // "3.0" becomes "3". A whole number like "10000000" keeps its zeros.
        val formatDecimal = { amount: Double ->
          val plain = amount.toUserInfoPlainDecimalString()
          if (plain.contains('.')) plain.trimEnd('0').trimEnd('.') else plain
        }

        // The controller is remembered so the bottom sheet state survives recomposition.
        val sheetController = remember { SpeechAuthBottomSheetController() }
        val speechAuth = SpeechAuthEntry(controller = sheetController)
        UserInfoRoute(
          runtime = runtime,
          repositories = repositories,
          onReturnToSettings = { onEvent(AppShellEvent.BackRequested) },
          enterpriseState = enterpriseState,
          onLogout = { account ->
            if (repositories.accountSession.logout(account.userId)) {
              // Automation login state is reset only when logout succeeds, before LoggedOut is
              // emitted.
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

@Composable
fun rememberCommercePaymentScopeController(
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend,
): CommercePaymentScopeController {
  // Throws if no account scope switch lifecycle has been provided above this composable.
  val lifecycle = LocalAccountScopeSwitchLifecycle.current
    ?: error("Account scope switch lifecycle is not available")
  // The controller is rebuilt whenever the lifecycle, the repository generation or the runtime
  // changes.
  return remember(lifecycle, repositories.repositoryGeneration, runtime) {
    CommercePaymentScopeController(
      { lifecycle.currentPaymentScope(repositories) },
      { request ->
        repositories.commerceDiagnosticService.cancelPaymentResult(
          request.toRuntimeRequest(),
          repositories.repositoryGeneration,
        )
      },
    )
  }
}

/**
 * Expands the scientific notation that Double.toString uses for very large or very small values,
 * so users never see an exponent. For example, 1.5E-4 gives mantissa "1.5", digits "15" and
 * decimal position 1 - 4 = -3, so the result is "0.00015". Values printed without an exponent are
 * returned unchanged.
 */
private fun Double.toUserInfoPlainDecimalString(): String {
  val raw = this.toString()
  val sign = if (raw.startsWith("-")) "-" else ""
  val unsigned = raw.removePrefix("-").removePrefix("+")
  val exponentIndex = unsigned.indexOfFirst { char -> char == 'e' || char == 'E' }
  if (exponentIndex < 0) return raw
  val mantissa = unsigned.substring(0, exponentIndex)
  // An exponent that does not parse as an Int falls back to the raw string instead of throwing.
  val exponent = unsigned.substring(exponentIndex + 1).toIntOrNull() ?: return raw
  val decimalIndex = mantissa.indexOf('.')
  val digits = mantissa.replace(".", "")
  // This is where the point lands after shifting by the exponent. It may be zero or negative,
  // meaning the value is below 1, or at least the digit count, meaning the value is a whole
  // number.
  val decimalPosition = (if (decimalIndex < 0) mantissa.length else decimalIndex) + exponent
  val plain = when {
    decimalPosition <= 0 -> "0." + "0".repeat(-decimalPosition) + digits
    // For example, 1.0E7 gives digits "10" and position 8, so six zeros are appended to make
    // "10000000", with no decimal point.
    decimalPosition >= digits.length -> digits + "0".repeat(decimalPosition - digits.length)
    else -> digits.substring(0, decimalPosition) + "." + digits.substring(decimalPosition)
  }
  return sign + plain
}

/**
 * Tracking never fails the caller. Errors are swallowed, and cancellation is rethrown only when
 * the calling coroutine is itself cancelled.
 */
private suspend fun CozeRuntimeDepend.trackSettingsRootClick(
  event: SettingsRootClickEvent,
) {
  try {
    tracker.track(event.eventName, event.properties)
  } catch (cancellation: CancellationException) {
    // Only propagates if the calling coroutine itself was cancelled.
    coroutineContext.ensureActive()
  } catch (ignored: Throwable) {
    // Tracking failures are ignored.
  }
}
