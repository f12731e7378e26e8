/*
 * Holds the account-selection screen's state and turns intents into repository calls and one-off
 * effects. Creating the store starts a load at once. A load fetches the account list, then adds a
 * subscription label from the injected provider if one account is current. Selecting an account
 * asks the repository for a switch plan. The store then either marks an account as switching and
 * emits a direct-switch effect, or emits an effect that opens phone login. The caller reports the
 * direct-switch outcome through completeDirectSwitch, which clears the switching marker.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.auth.AccountSwitchResult
import com.elroren.domain.auth.AuthAccount
import com.elroren.domain.auth.AuthRepository
import com.elroren.ui.architecture.FeatureStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class AccountSelectStore(
    scope: CoroutineScope,
    private val authRepository: AuthRepository,
    private val currentSubscriptionLabelProvider: suspend () -> Result<String?> = { Result.success(null) },
) : FeatureStore<AccountSelectUiState, AccountSelectIntent, AccountSelectEffect> {
    // A supervisor child of the caller's job, so cancelling it stops only this store's coroutines,
    // and one failing child does not cancel the others.
    private val storeJob = SupervisorJob(parent = scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(AccountSelectUiState())
    // trySend never suspends, and the buffer keeps effects queued until the effects flow is
    // collected.
    private val effectChannel = Channel<AccountSelectEffect>(Channel.BUFFERED)
    private var loadJob: Job? = null
    private var selectJob: Job? = null
    // Set only by close; dispatch, completeDirectSwitch and the load coroutine's state writes
    // check it.
    private var closed = false

    override val state: StateFlow<AccountSelectUiState> = mutableState.asStateFlow()
    override val effects: Flow<AccountSelectEffect> = effectChannel.receiveAsFlow()

    init {
        // Callers never need to dispatch Load for the first fetch.
        dispatch(AccountSelectIntent.Load)
    }

    override fun dispatch(intent: AccountSelectIntent) {
        if (closed) return
        when (intent) {
            AccountSelectIntent.Load -> load()
            is AccountSelectIntent.Select -> select(intent.account)
        }
    }

    override fun close() {
        if (closed) return
        closed = true
        loadJob?.cancel()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun load() {
        // A reload cancels any load still running, so an older result cannot overwrite a newer
        // one.
        loadJob?.cancel()
        mutableState.value = mutableState.value.copy(
            loadState = AccountSelectLoadState.Loading,
            errorMessage = null,
        )
        // UNDISPATCHED runs the body on the caller's thread up to its first suspension, so a
        // repository that returns without suspending has updated the state before load returns.
        loadJob = storeScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val loadedState = try {
                authRepository.getAccountList().fold(
                    onSuccess = { accounts -> AccountSelectLoadState.Content(accounts = accounts) },
                    onFailure = { AccountSelectLoadState.Failure(message = "账号列表加载失败，请稍后重试") },
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled load ends instead of being shown as a
                // load failure.
                throw e
            } catch (e: Throwable) {
                // A thrown exception gets the same failure state as a failed Result.
                AccountSelectLoadState.Failure(message = "账号列表加载失败，请稍后重试")
            }
            if (!closed) {
                mutableState.value = mutableState.value.copy(loadState = loadedState)
            }

            val content = loadedState as? AccountSelectLoadState.Content ?: return@launch
            // The label is only ever applied to the current account, so without one there is
            // nothing to add.
            if (content.accounts.none { account -> account.current }) return@launch

            // A failing label provider only skips the enrichment; the loaded list stays as is.
            val subscriptionLabel = runCatching { currentSubscriptionLabelProvider().getOrNull() }
                .getOrNull()?.trim()
            // A null or blank label, or this placeholder label, leaves the list unchanged; for
            // example, "  Pro " is trimmed to "Pro" and used.
            if (subscriptionLabel.isNullOrBlank() || subscriptionLabel == "套餐信息不可用") return@launch
            if (!closed) {
                mutableState.value = mutableState.value.copy(
                    loadState = AccountSelectLoadState.Content(
                        accounts = content.accounts.withCurrentSubscriptionLabel(subscriptionLabel),
                    ),
                )
            }
        }
    }

    private fun select(account: AuthAccount) {
        // While a direct switch waits for completeDirectSwitch, other selections are ignored.
        if (mutableState.value.switchingAccountId != null) return
        // A selection whose plan is still resolving also blocks further selections.
        if (selectJob?.isActive == true) return
        if (account.current) return
        selectJob = storeScope.launch {
            when (val plan = authRepository.planAccountSwitch(account)) {
                is AccountSwitchPlan.Direct -> {
                    // The plan's account id, not the tapped account's, is recorded as switching.
                    mutableState.value = mutableState.value.copy(
                        switchingAccountId = plan.accountId,
                        errorMessage = null,
                    )
                    effectChannel.trySend(AccountSelectEffect.StartDirectSwitch(plan))
                }
                is AccountSwitchPlan.RequireVolcanoPhoneLogin -> {
                    mutableState.value = mutableState.value.copy(errorMessage = null)
                    effectChannel.trySend(AccountSelectEffect.OpenVolcanoPhoneLogin(plan.account))
                }
            }
        }
    }

    // Called with the outcome of a StartDirectSwitch effect; every outcome clears
    // switchingAccountId, and Failed also shows its message.
    fun completeDirectSwitch(result: AccountSwitchResult) {
        if (closed) return
        mutableState.value = when (result) {
            AccountSwitchResult.Succeeded -> mutableState.value.copy(
                switchingAccountId = null,
                errorMessage = null,
            )
            is AccountSwitchResult.Failed -> mutableState.value.copy(
                switchingAccountId = null,
                errorMessage = result.message,
            )
            is AccountSwitchResult.RequireVolcanoPhoneLogin -> mutableState.value.copy(
                switchingAccountId = null,
            )
        }
    }
}

/**
 * For [A current, B] and "Pro", A gets "Pro" and B's label is set to "".
 */
private fun List<AuthAccount>.withCurrentSubscriptionLabel(label: String): List<AuthAccount> =
    map { account ->
        if (account.current) account.copy(subscriptionLabel = label) else account.copy(subscriptionLabel = "")
    }
