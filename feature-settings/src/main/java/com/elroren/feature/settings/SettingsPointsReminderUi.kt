/*
 * Works out which points reminder the settings screen should show and how opening it marks it
 * read. The remembered state holds visibility, read signatures, an expiring-soon acquisition item
 * and frozen activity credit ids. A load effect clears that state, fetches fresh data for the
 * current account and hands it back through the apply callback. The resulting reminder is resolved
 * on each composition and returned in a controller together with an open action. That action, run
 * in a coroutine, records the reminder as read and then launches the points page.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AcquisitionItem
import com.elroren.domain.commerce.PointsV35Repository
import com.elroren.domain.commerce.RenewalCreditInfo
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

@Composable
fun rememberSettingsPointsReminder(
    dependencies: SettingsPointsReminderDependencies,
    accountContext: PointsV35AccountContext?,
    summary: CreditBalanceSummary?,
    renewalCreditInfo: RenewalCreditInfo?,
    isPointsReminderOn: Boolean,
    onOpenPoints: (PointsV35LaunchParams) -> Unit,
): SettingsPointsReminderController {
    val scope = rememberCoroutineScope()
    val currentUserId = accountContext?.userId.orEmpty()
    val currentOrganizationId = accountContext?.organizationId.orEmpty()
    val reminderScopeKey = settingsPointsReminderScopeKey(currentUserId, currentOrganizationId)
    // These states are keyed on the account and the toggle, so a change to either one recreates
    // them empty. The previous account's reminder therefore never shows while the new load is
    // running.
    var reminderVisible by remember(accountContext, isPointsReminderOn) { mutableStateOf(false) }
    var readSignatures by remember(accountContext, isPointsReminderOn) {
        mutableStateOf(SettingsPointsReminderReadSignatures())
    }
    // The repository is also part of this key, so swapping the data source discards the item that
    // was loaded from the old one.
    var expiringSoonItem by remember(accountContext, dependencies.repository, isPointsReminderOn) {
        mutableStateOf<PointsV35AcquisitionItem?>(null)
    }
    var frozenActivityCreditIds by remember(accountContext, dependencies.repository, isPointsReminderOn) {
        mutableStateOf<Set<String>>(emptySet())
    }
    val loadReadSignature = dependencies.loadReadSignature
    val onFailure = dependencies.onFailure
    val reset = {
        reminderVisible = false
        readSignatures = SettingsPointsReminderReadSignatures()
        expiringSoonItem = null
        frozenActivityCreditIds = emptySet()
    }
    // Visibility is set only after a load completes, and it uses the same conditions under which
    // the effect loads at all.
    val applyLoaded = { loaded: SettingsPointsReminderLoadedData ->
        readSignatures = loaded.readSignatures
        expiringSoonItem = loaded.expiringItem
        frozenActivityCreditIds = loaded.frozenActivityCreditIds
        reminderVisible = isPointsReminderOn &&
            accountContext != null &&
            reminderScopeKey.isNotBlank()
    }
    SettingsPointsReminderLoadEffect(
        repository = dependencies.repository,
        account = accountContext,
        enabled = isPointsReminderOn,
        scopeKey = reminderScopeKey,
        loadReadSignature = loadReadSignature,
        onFailure = onFailure,
        onReset = reset,
        onLoaded = applyLoaded,
    )
    // The time is read during composition, so an expiry-based result only refreshes when something
    // triggers recomposition.
    val reminder = if (reminderVisible) {
        resolveSettingsPointsReminder(
            creditBalance = summary,
            renewalCreditInfo = renewalCreditInfo,
            item = expiringSoonItem,
            readSignatures = readSignatures,
            nowMillis = currentSettingsTimeMillis(),
            frozenActivityCreditIds = frozenActivityCreditIds,
        )
    } else {
        null
    }
    // The action captures the reminder resolved in this composition. Marking it read replaces
    // readSignatures, and the next resolve then sees the updated signatures.
    val openPoints: () -> Unit = {
        scope.launch {
            openSettingsPointsReminder(
                reminder = reminder,
                scopeKey = reminderScopeKey,
                persistReadSignature = dependencies.persistReadSignature,
                onFailure = dependencies.onFailure,
                onMarkedRead = { value -> readSignatures = readSignatures.markRead(value) },
                onOpenPoints = onOpenPoints,
            )
        }
    }

    return SettingsPointsReminderController(reminder = reminder, open = openPoints)
}

@Composable
fun SettingsPointsReminderTag(reminder: SettingsPointsReminder?, modifier: Modifier = Modifier) {
    // A null reminder renders nothing and takes no layout space.
    if (reminder == null) return

    Surface(
        modifier = modifier.testTag("settings-points-reminder-tag"),
        shape = RoundedCornerShape(999.dp),
        color = CozeTheme.colorScheme.orange1,
    ) {
        Text(
            text = reminder.title,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = CozeTokens.Palette.Chromatic.Orange.orange3,
            maxLines = 1,
            style = CozeTokens.Typography.xs12.copy(fontWeight = CozeTokens.Weight.medium),
        )
    }
}

@Composable
fun SettingsPointsReminderLoadEffect(
    repository: PointsV35Repository?,
    account: PointsV35AccountContext?,
    enabled: Boolean,
    scopeKey: String,
    loadReadSignature: suspend (String, SettingsPointsReminderType) -> Result<String?>,
    onFailure: (String, Throwable) -> Unit,
    onReset: () -> Unit,
    onLoaded: (SettingsPointsReminderLoadedData) -> Unit,
) {
    // A change to any key cancels the load in progress and starts it again, so results from an
    // outdated account or scope are never applied.
    LaunchedEffect(account, repository, enabled, scopeKey) {
        // State is reset before the guard runs, so a disabled toggle, a missing account or a blank
        // key still clears earlier data.
        onReset()
        if (!enabled || account == null || scopeKey.isBlank()) return@LaunchedEffect

        val loaded = loadSettingsPointsReminderData(
            account = account,
            scopeKey = scopeKey,
            loadReadSignature = loadReadSignature,
            loadAcquisitionPage = repository?.let { source ->
                { context, params ->
                    source.getAcquisitionPage(context, params)
                }
            },
            loadFrozenActivityPage = repository?.let { source ->
                { context, pageIndex, pageSize ->
                    source.getFrozenActivityAcquisitionPage(
                        account = context,
                        page = pageIndex,
                        pageSize = pageSize,
                    )
                }
            },
            onFailure = onFailure,
        )
        // This line runs only if the coroutine survived the whole load without being cancelled by
        // a key change.
        onLoaded(loaded)
    }
}

/** The reminder to show, if any, and the action that marks it read and opens the points page. */
class SettingsPointsReminderController(
    val reminder: SettingsPointsReminder?,
    val open: () -> Unit,
)
