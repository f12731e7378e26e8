/*
 * Shows a list of accounts linked to a phone number and lets the user pick one to switch to.
 * AccountSelectScreen builds an AccountSelectStore inside a FeatureStoreOwner, disposes it when it
 * leaves composition, renders its state through AccountSelectContent, and sends the store's
 * one-off effects to the host callbacks. AccountSelectContent picks one of three branches from the
 * load state: a loading skeleton, a failure notice, or the account list. The top-level helpers are
 * pure mappings from load state and account data to row states, accessibility text and layout
 * specs. AccountSelectContent relies on accountSelectLoadingPresentation returning non-null only
 * for Loading.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.auth.AccountSwitchResult
import com.elroren.domain.auth.AuthAccount
import com.elroren.domain.auth.AuthRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
fun AccountSelectScreen(
    authRepository: AuthRepository,
    loadPhoneTicket: suspend () -> Result<String?> = { Result.success(null) },
    onBack: () -> Unit,
    onStartDirectSwitch: (AccountSwitchPlan.Direct, (AccountSwitchResult) -> Unit) -> Unit,
    onOpenVolcanoPhoneLogin: (AuthAccount) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The store is rebuilt whenever authRepository, scope or loadPhoneTicket changes identity. A
    // caller that passes a new lambda on each recomposition therefore gets a fresh store, with
    // fresh state, each time.
    val store = remember(authRepository, scope, loadPhoneTicket) {
        FeatureStoreOwner(
            AccountSelectStore(
                scope,
                authRepository,
                loadPhoneTicket,
            ),
        )
    }
    // Keyed on store, so a replaced store is disposed before the new one takes over. Leaving
    // composition also disposes the current store.
    DisposableEffect(store) {
        onDispose { store.dispose() }
    }
    val screen = store.store
    val state by screen.state.collectAsState()

    SettingsScaffold(title = "切换账号", onBack = onBack) {
        AccountSelectContent(
            state = state,
            onSelectAccount = { account -> screen.dispatch(AccountSelectIntent.Select(account)) },
        )
    }

    // Collection restarts if the store or either callback changes identity. Effects are only
    // handled while this effect is active.
    LaunchedEffect(screen, onStartDirectSwitch, onOpenVolcanoPhoneLogin) {
        screen.effects.collect { effect ->
            when (effect) {
                is AccountSelectEffect.StartDirectSwitch -> {
                    // The store's completeDirectSwitch is handed to the host as the completion
                    // callback. When the host finishes the direct switch, it reports the
                    // AccountSwitchResult back into the same store.
                    onStartDirectSwitch(effect.plan, screen::completeDirectSwitch)
                }
                is AccountSelectEffect.OpenVolcanoPhoneLogin -> {
                    onOpenVolcanoPhoneLogin(effect.account)
                }
            }
        }
    }
}

@Composable
@Suppress("LongMethod", "CyclomaticComplexMethod", "NestedBlockDepth")
fun AccountSelectContent(
    state: AccountSelectUiState,
    onSelectAccount: (AuthAccount) -> Unit,
) {
    val layout = accountSelectPageLayoutSpec()
    SettingsPageColumn(
        modifier = Modifier
            .testTag("settings-account-select-root")
            .semantics(mergeDescendants = false) { contentDescription = accountSelectPageDescription(state.loadState) },
        contentPadding = layout.toPaddingValues(),
        spacing = layout.verticalSpacing,
    ) {
        // This is non-null only in Loading. So the "linked accounts" caption is hidden while
        // loading and shown for both the failure and content branches.
        val loadingPresentation = accountSelectLoadingPresentation(state.loadState)
        if (loadingPresentation == null) {
            Text(
                text = "手机号关联以下账号",
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .testTag("settings-account-select-description"),
                color = SettingsSecondaryText,
                style = CozeTokens.Typography.sm14,
            )
        }

        when (val loadState = state.loadState) {
            AccountSelectLoadState.Loading -> {
                // The requireNotNull cannot fail here, because accountSelectLoadingPresentation
                // returns a value for exactly this state.
                AccountSelectLoadingSkeleton(presentation = requireNotNull(loadingPresentation))
            }
            is AccountSelectLoadState.Failure -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("settings-account-select-load-failure")
                        .semantics(mergeDescendants = false) {
                            contentDescription = "账号列表加载失败，${loadState.message}"
                        },
                ) {
                    SettingsEmptyState(
                        CozeIcons.circleAlert,
                        "加载失败",
                        loadState.message,
                    )
                }
            }
            is AccountSelectLoadState.Content -> {
                // An empty list shows only the empty message, so any switch errorMessage is not
                // shown in that case.
                if (loadState.accounts.isEmpty()) {
                    Text(
                        text = "暂无可切换的账号",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 32.dp)
                            .testTag("settings-account-select-empty")
                            .semantics(mergeDescendants = false) { contentDescription = "暂无可切换的账号" },
                        color = SettingsSecondaryText,
                        style = CozeTokens.Typography.base16Medium,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    // A switch error appears above the list without replacing it, so the user can
                    // retry on another row.
                    state.errorMessage?.let { errorMessage ->
                        Text(
                            text = errorMessage,
                            modifier = Modifier
                                .padding(horizontal = 4.dp)
                                .testTag("settings-account-select-switch-error")
                                .semantics(mergeDescendants = false) {
                                    contentDescription = "账号切换失败，${state.errorMessage.orEmpty()}"
                                },
                            color = SettingsDangerText,
                            style = CozeTokens.Typography.sm14,
                        )
                    }
                    SettingsList(
                        modifier = Modifier.testTag("settings-account-select-list"),
                    ) {
                        // Row state is computed per account from the single switchingAccountId. At
                        // most one row can be Switching at a time, and that holds while it is set.
                        loadState.accounts.forEach { account ->
                            val rowState = resolveAccountSelectRowState(account, state.switchingAccountId)
                            AccountSelectRow(
                                account = account,
                                rowState = rowState,
                                onClick = onSelectAccount,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Every failure maps to the same fixed message and the throwable is dropped. A successful empty
 * list still becomes Content, which then renders the empty message.
 */
fun resolveAccountSelectLoadState(result: Result<List<AuthAccount>>): AccountSelectLoadState {
    return result.fold(
        onSuccess = { AccountSelectLoadState.Content(it) },
        onFailure = {
            AccountSelectLoadState.Failure("账号列表加载失败，请稍后重试")
        },
    )
}

/**
 * Branch order matters. The current account stays Current even if it matches switchingAccountId.
 * For example, with switchingAccountId "a", a non-current account "a" is Switching, account "b" is
 * Disabled, and a null id makes every non-current row Available.
 */
fun resolveAccountSelectRowState(account: AuthAccount, switchingAccountId: String?): AccountSelectRowState {
    return when {
        account.current -> AccountSelectRowState.Current
        switchingAccountId == account.accountId -> AccountSelectRowState.Switching
        switchingAccountId != null -> AccountSelectRowState.Disabled
        else -> AccountSelectRowState.Available
    }
}

/**
 * Returns null when the name is empty after trimming. listOfNotNull in accountSelectRowDescription
 * then drops it.
 */
fun AuthAccount.volcanoAccountLabel(): String? {
    return volcanoUserName.trim().takeIf { it.isNotEmpty() }
        ?.let { "火山账号：$it" }
}

/**
 * Same trim-and-drop rule as volcanoAccountLabel, applied to the masked phone.
 */
fun AuthAccount.maskedPhoneLabel(): String? {
    return maskedPhone.trim().takeIf { it.isNotEmpty() }
        ?.let { "手机号：$it" }
}

fun accountSelectRowDescription(account: AuthAccount, rowState: AccountSelectRowState): String {
    val status = when (rowState) {
        AccountSelectRowState.Current -> "当前登录"
        AccountSelectRowState.Switching -> "切换中"
        AccountSelectRowState.Available -> "可切换"
        AccountSelectRowState.Disabled -> "暂不可切换"
    }
    // Parts are joined with the full-width comma, and missing optional parts are skipped. For
    // example, a blank displayName, blank subscriptionLabel, empty userName, accountId "42", blank
    // phone and volcano name, and Available gives "Coze 用户，42，可切换". ifBlank does not trim
    // non-blank values, unlike the trimmed subscription label.
    return listOfNotNull(
        account.displayName.ifBlank { "Coze 用户" },
        account.subscriptionLabel.trim().takeIf { it.isNotEmpty() },
        account.userName.ifBlank { account.accountId },
        account.maskedPhoneLabel(),
        account.volcanoAccountLabel(),
        status,
    ).joinToString("，")
}

/**
 * Bottom padding is s4 plus app(20), so the page ends with more space than it has on top.
 */
fun accountSelectPageLayoutSpec(): AccountSelectPageLayoutSpec {
    val spacing = CozeTokens.Spacing
    return AccountSelectPageLayoutSpec(
        horizontalPadding = spacing.s4,
        topPadding = spacing.s4,
        bottomPadding = spacing.s4 + spacing.app(20),
        verticalSpacing = spacing.s2,
    )
}

/**
 * Used as the root's content description. For example, Content with three accounts gives "切换账号页，3
 * 个账号". An empty Content gets its own phrase rather than "0 个账号".
 */
fun accountSelectPageDescription(loadState: AccountSelectLoadState): String =
    when (loadState) {
        AccountSelectLoadState.Loading -> "切换账号页，账号列表加载中"
        is AccountSelectLoadState.Failure -> "切换账号页，账号列表加载失败"
        is AccountSelectLoadState.Content -> if (loadState.accounts.isEmpty()) {
            "切换账号页，暂无可切换的账号"
        } else {
            "切换账号页，${loadState.accounts.size} 个账号"
        }
    }

/**
 * PaddingValues(start, top, end, bottom): the same horizontal padding is applied on both sides.
 */
private fun AccountSelectPageLayoutSpec.toPaddingValues(): PaddingValues =
    PaddingValues(horizontalPadding, topPadding, horizontalPadding, bottomPadding)

fun accountSelectLoadingPresentation(
    state: AccountSelectLoadState,
): AccountSelectLoadingPresentation? =
    when (state) {
        // Builds three identical placeholder rows. Each row has two text bars, at 40% and 60% of
        // the available width.
        AccountSelectLoadState.Loading -> AccountSelectLoadingPresentation(
            rowSpacing = CozeTokens.Spacing.app(6),
            rows = List(3) {
                val spacing = CozeTokens.Spacing
                AccountSelectLoadingSkeletonRow(
                    avatarSize = spacing.s10,
                    padding = spacing.s3,
                    contentGap = spacing.s3,
                    cornerRadius = CozeTokens.Radius.radiusMd,
                    textSpacing = spacing.s2,
                    textBars = listOf(
                        AccountSelectLoadingSkeletonTextBar(widthFraction = 0.4f, height = spacing.app(14)),
                        AccountSelectLoadingSkeletonTextBar(widthFraction = 0.6f, height = spacing.s3),
                    ),
                )
            },
        )
        is AccountSelectLoadState.Content,
        is AccountSelectLoadState.Failure,
        -> null
    }
