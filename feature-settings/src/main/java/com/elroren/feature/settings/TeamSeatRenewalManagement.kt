/*
 * Shows the auto-renewal status of purchased extra team seats and runs the flow for turning that
 * renewal off. TeamSeatAutoRenewalStatusCard keeps three pieces of Compose state: the manage
 * panel, the confirm alert and an in-flight flag. Control moves from the status row to the manage
 * panel, then to the confirm alert, and finally into executeTeamSeatAutoRenewalCancellation. Only
 * after a successful cancellation does refreshTeamSeatAutoRenewalAfterCancellation reload the
 * subscription snapshot and hand the new detail to the caller. The standalone composable lambdas
 * are prebuilt dialog pieces. The private formatters turn epoch seconds into display strings, with
 * a placeholder when a value is missing or not positive.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.TeamSeatRenewal
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Dialog with a header, a body and a footer, where both the header close and the "keep" footer
 * button call onCancel and only the secondary footer button calls onConfirmCancel.
 */
internal val lambda2087634366: @Composable (onCancel: () -> Unit, onConfirmCancel: () -> Unit) -> Unit = { onCancel, onConfirmCancel ->
    TeamSeatRenewalDialogScaffold(
        header = {
            TeamSeatRenewalDialogHeader(
                title = "取消开通团队",
                onCancel = onCancel,
            )
        },
        body = {
            Text(
                text = "取消续订后将不再自动扣款续费，不影响当前订阅服务，到期时将自动取消。",
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Normal),
            )
        },
        footer = {
            TeamSeatRenewalDialogFooter(
                primaryText = "我再想想",
                secondaryText = "狠心取消",
                onPrimary = onCancel,
                onSecondary = onConfirmCancel,
            )
        },
    )
}

/**
 * Notice block for seat cancellation: a diamond icon row followed by three bullet lines rendered
 * through TeamSeatCancellationNotice.
 */
internal val lambda781161405: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(space = 6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CozeCreditDiamondIcon(
                modifier = Modifier.size(size = 16.dp),
            )
            Text(
                text = "席位到期后",
                color = CozeTheme.colorScheme.text1,
                style =
                    CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
        TeamSeatCancellationNotice(text = "将不再为增购席位自动扣款续费")
        TeamSeatCancellationNotice(text = "增购席位到期后将停止生效")
        TeamSeatCancellationNotice(text = "若团队可用席位不足，部分成员可能无法继续使用")
    }
}

/**
 * Pair of footer buttons where the text button calls onPrimary and the filled primary-styled
 * button calls onSecondary.
 */
internal val lambda448556116: @Composable (onPrimary: () -> Unit, onSecondary: () -> Unit) -> Unit = { onPrimary, onSecondary ->
    TeamSeatRenewalTextButton(
        text = "我再想想",
        onClick = { onPrimary() },
    )
    TeamSeatRenewalPrimaryButton(
        text = "狠心取消",
        onClick = { onSecondary() },
    )
}

internal val lambda1352143392: @Composable () -> Unit = {
    Text(
        text = "团队席位过期后将停止自动续费",
        color = CozeTheme.colorScheme.text1,
        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Normal),
    )
}

@Composable
fun TeamSeatAutoRenewalStatusCard(
    renewal: TeamSeatRenewal?,
    isExpanded: Boolean,
    commerceRepository: CommerceRepository,
    onRefreshed: (SubscriptionDetail) -> Unit,
    contract: ActionExecutionContract? = null,
    autoRenewalReporter: TeamSeatAutoRenewalReporter = NoopTeamSeatAutoRenewalReporter,
    technicalReporter: CommerceTechnicalReporter = CommerceTechnicalReporter.None,
) {
    // Renders nothing when there is no renewal, it is unsupported, or there are no extra seats;
    // for example, additionalSeatCount 0 leaves the card, panel and alert all out of composition.
    if (renewal == null || !renewal.supported || renewal.additionalSeatCount <= 0L) return
    val scope = rememberCoroutineScope()
    // These flags drive which overlay is visible, and cancelling also locks the confirm alert
    // while the repository call runs.
    var manageOpen by remember { mutableStateOf(false) }
    var cancelConfirmOpen by remember { mutableStateOf(false) }
    var cancelling by remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("增购席位", color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.xs12)
        Surface(
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(10.dp),
            color = CozeTheme.colorScheme.bg1,
            border = BorderStroke(1.dp, CozeTheme.colorScheme.border2),
        ) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                Arrangement.SpaceBetween,
                Alignment.CenterVertically,
            ) {
                Text("自动续费已开启", color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.sm14)
                // The "manage" entry is shown only in the expanded layout, so a collapsed card
                // offers no path to cancellation.
                if (isExpanded) {
                    Text(
                        "管理订阅",
                        color = CozeTheme.colorScheme.text5,
                        style = CozeTokens.Typography.sm14,
                        modifier = Modifier.cozeClickable {
                            // The analytics report runs in its own coroutine so the click handler
                            // never waits on it, and the panel opens even if reporting is slow.
                            scope.launch {
                                autoRenewalReporter.reportSafely(
                                    TeamSeatAutoRenewalActionEvent(TeamSeatAutoRenewalEventKind.ManagementClicked, renewal.additionalSeatCount),
                                )
                            }
                            manageOpen = true
                        },
                    )
                }
            }
        }
    }
    CozeBasicPanel(
        visible = manageOpen,
        onDismiss = { manageOpen = false },
        title = "管理订阅",
        showClose = true,
        panelColor = BasicPanelColor.White,
        contentPadding = PaddingValues(16.dp),
    ) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(24.dp)) {
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
                Text("增购席位", color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.lg18Medium)
                Text(
                    "取消自动续费",
                    color = CozeTheme.colorScheme.text5,
                    style = CozeTokens.Typography.sm14,
                    modifier = Modifier.cozeClickable {
                        // Fires the cancellation-click report asynchronously, then closes the
                        // panel before opening the alert so that only one overlay is shown at a
                        // time.
                        scope.launch { TeamSeatAutoRenewalCancellationClickReport(autoRenewalReporter, renewal)() }
                        manageOpen = false
                        cancelConfirmOpen = true
                    },
                )
            }
            Divider(color = CozeTheme.colorScheme.border2)
            TeamSeatManageRow("当前状态", "自动续费已开启")
            // Both dates show "--" when the seconds value is null or not positive; see
            // formatSeatRenewalDate.
            TeamSeatManageRow("预计下次扣款时间", formatSeatRenewalDate(renewal.nextRenewalTimeSeconds))
            TeamSeatManageRow("下个周期生效时间", formatSeatRenewalDate(renewal.nextCycleStartAtSeconds))
            CozeButton(modifier = Modifier.fillMaxWidth(), size = ButtonSize.Large, onClick = { manageOpen = false }) {
                Text("知道了", color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.base16Medium)
            }
        }
    }
    // While a cancellation is in flight, dismiss requests are ignored so the alert cannot vanish
    // mid-request.
    CozeAlert(
        visible = cancelConfirmOpen,
        onDismiss = { if (!cancelling) cancelConfirmOpen = false },
        title = "确认关闭席位自动续费？",
        buttons = buildList {
            // dismissOnClick is false, so the alert stays open on failure and the user can retry
            // once cancelling resets.
            add(
                AlertButton(
                    text = "仍要取消",
                    role = AlertButtonRole.Destructive,
                    enabled = !cancelling,
                    loading = cancelling,
                    dismissOnClick = false,
                ) {
                    // Guards against a second tap that lands before recomposition has disabled the
                    // button.
                    if (cancelling) return@AlertButton
                    cancelling = true
                    scope.launch {
                        try {
                            // Only success closes the alert and triggers the refresh; a failed
                            // Result leaves the alert open with the button re-enabled.
                            executeTeamSeatAutoRenewalCancellation(commerceRepository, contract)
                                .onSuccess {
                                    cancelConfirmOpen = false
                                    refreshTeamSeatAutoRenewalAfterCancellation(
                                        refreshSnapshot = { commerceRepository.refreshCommerceSubscriptionSnapshot() },
                                        onRefreshed = onRefreshed,
                                        reporter = technicalReporter,
                                    )
                                }
                        } finally {
                            // Runs on success, failure and coroutine cancellation alike, so the
                            // button never stays stuck in its loading state.
                            cancelling = false
                        }
                    }
                },
            )
            add(AlertButton(text = "我再想想", role = AlertButtonRole.Confirm) { cancelConfirmOpen = false })
        },
    ) {
        Text(teamSeatCancellationDescription(renewal), color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14, modifier = Modifier.fillMaxWidth())
        Surface(Modifier.fillMaxWidth().padding(top = 16.dp), shape = RoundedCornerShape(10.dp), color = CozeTheme.colorScheme.bg1) {
            Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                TeamSeatCancellationNotice("不会强制中断当前订阅周期")
                TeamSeatCancellationNotice("不停止在研发项目等各类场景中的使用")
                TeamSeatCancellationNotice("停止自动续费之前，我们还将以邮件、产品内通知等形式告知扣费信息")
            }
        }
    }
}

@Composable
private fun TeamSeatManageRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
        Text(label, color = CozeTheme.colorScheme.text5, style = CozeTokens.Typography.sm14)
        Text(value, color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium))
    }
}

/**
 * Picks the first positive timestamp, trying nextRenewalTimeSeconds before expiresAtSeconds. For
 * example, next renewal 0 with expiry 1000 uses 1000. When neither value is positive, the access
 * suffix is empty and only the base sentence is returned.
 */
fun teamSeatCancellationDescription(renewal: TeamSeatRenewal): String {
    val referenceAt = listOfNotNull(renewal.nextRenewalTimeSeconds, renewal.expiresAtSeconds)
        .firstOrNull { it > 0L }
    val access = referenceAt?.let { ",当前套餐权益仍可使用至${formatSeatRenewalDateTime(it)}" }.orEmpty()
    return "关闭后不会立即失效$access"
}

internal suspend fun refreshTeamSeatAutoRenewalAfterCancellation(
    refreshSnapshot: suspend () -> Result<CommerceSubscriptionSnapshot>,
    onRefreshed: (SubscriptionDetail) -> Unit,
    reporter: CommerceTechnicalReporter,
) {
    // Awaits the refresh and never throws a failure outward; errors are only reported, and a
    // CancellationException failure is not reported at all.
    val snapshot = refreshSnapshot()
    snapshot.exceptionOrNull()
        ?.takeIf { it !is CancellationException }
        ?.let {
            reporter.reportSafely(
                CommerceTechnicalEvent.Failure(CommerceTechnicalOperation.TeamSeatRenewalRefreshFailure, it),
            )
        }
    // onRefreshed is called only when the refresh succeeded and carried a subscription detail;
    // otherwise the caller keeps its old state.
    snapshot.getOrNull()?.subscriptionDetail?.let(onRefreshed)
}

/**
 * Converts seconds to milliseconds, keeps the text before the first space (the date part) and
 * swaps slashes for dashes, so "Y/M/D h:m" becomes "Y-M-D". Null or non-positive input yields
 * "--".
 */
private fun formatSeatRenewalDate(seconds: Long?): String =
    seconds?.takeIf { it > 0L }
        ?.let { formatSettingsUtc8DateTime(it * 1_000).substringBefore(" ").replace('/', '-') }
        ?: "--"

/**
 * Has no guard against zero or missing values, so callers must pass a positive timestamp, as
 * teamSeatCancellationDescription does.
 */
private fun formatSeatRenewalDateTime(seconds: Long): String =
    formatSettingsUtc8DateTimeWithSeconds(seconds * 1_000).replace('/', '-')

@Composable
private fun TeamSeatCancellationNotice(text: String) {
    // Adds a bullet prefix so that every notice line shares the same style.
    Text("•  $text", color = CozeTheme.colorScheme.text5, style = CozeTokens.Typography.xs12)
}

/**
 * Cancels the team seat auto-renewal, routed through [actionExecution] when one is given.
 * If the action fails before its block has started, the cancellation is run directly instead.
 */
internal suspend fun executeTeamSeatAutoRenewalCancellation(
    commerceRepository: CommerceRepository,
    actionExecution: ActionExecutionContract? = null,
): Result<Unit> {
    suspend fun cancel(): Result<Unit> = commerceRepository.cancelTeamSeatAutoRenewal()

    // Without a contract, the repository result is returned as is.
    if (actionExecution == null) return cancel()
    // Both flags are written inside the execute block, which lets the catch tell "never started"
    // apart from "started and failed".
    var blockStarted = false
    var businessResult: Result<Unit>? = null
    return try {
        actionExecution.execute(
            ActionDescriptor("commerce", "team_seat_auto_renewal", "cancel_agreement", "subscription_management"),
        ) {
            // Set before calling the repository so that a later failure is never mistaken for a
            // pre-start failure and retried.
            blockStarted = true
            val result = cancel()
            businessResult = result
            // Turns a failed Result into an exception so that the contract records the action as
            // failed.
            result.getOrThrow()
        }
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // The repository's own result wins, so a success followed by a contract error still
        // returns success. If the block never ran, the cancellation runs once directly. If it
        // started but produced no result, the caught error is returned.
        businessResult ?: if (!blockStarted) cancel() else Result.failure(e)
    }
}
