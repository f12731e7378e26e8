/*
 * Exercises three stores built on AuthRepository: account selection, unregistering and phone
 * binding. Each test builds a store on the runTest scope and gives it a repository that answers
 * only the calls that store makes. The test drives the store with dispatch and advances the test
 * scheduler so the store's launched work runs. It then reads the state flow and the effects flow.
 * Every test closes its store at the end, and one test relies on close ending the effects flow so
 * that toList can return.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.auth.AccountUnregisterPreparation
import com.elroren.domain.auth.AccountSwitchResult
import com.elroren.domain.auth.AuthAccount
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.PhoneBindingCompletion
import com.elroren.domain.auth.PhoneBindingFlow
import com.elroren.domain.auth.PhoneBindingStep
import com.elroren.domain.auth.PhoneBindingSubmission
import com.elroren.domain.auth.PhoneNumberInput
import com.elroren.domain.settings.CancelAccountWebViewConfig
import com.elroren.domain.settings.UnregisterNoticeItem
import java.lang.reflect.Proxy
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class AccountSelectStoreTest {
    /**
     * The current account has no canDirectSwitch flag. Selecting it starts no switch, since the
     * first effect in the first test belongs to the second account.
     */
    private val current = AuthAccount("1", "当前", current = true)
    private val other = AuthAccount("2", "另一个", canDirectSwitch = true)
    private val third = AuthAccount("3", "第三个", canDirectSwitch = true)

    // Only the members the store calls are answered; any other call fails the test.
    private val unused = Proxy.newProxyInstance(
        AuthRepository::class.java.classLoader,
        arrayOf(AuthRepository::class.java),
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as AuthRepository

    /**
     * Lists all three accounts and plans every switch as Direct. Any selection that reaches
     * planning would therefore emit a StartDirectSwitch, so the tests can tell which selections
     * were let through.
     */
    private val repository = object : AuthRepository by unused {
        override suspend fun getAccountList(): Result<List<AuthAccount>> = Result.success(listOf(current, other, third))
        override suspend fun planAccountSwitch(account: AuthAccount): AccountSwitchPlan = AccountSwitchPlan.Direct(account)
    }

    @Test
    fun directSwitchBlocksFurtherSelectionUntilTheHostReportsItsOutcome() = runTest {
        val store = AccountSelectStore(this, repository)
        store.dispatch(AccountSelectIntent.Select(current))
        store.dispatch(AccountSelectIntent.Select(other))
        advanceUntilIdle()
        store.dispatch(AccountSelectIntent.Select(third))
        advanceUntilIdle()

        assertEquals(AccountSelectEffect.StartDirectSwitch(AccountSwitchPlan.Direct(other)), store.effects.first())
        // The id is still "2" after the third selection, which shows the third account did not
        // replace the pending switch.
        assertEquals("2", store.state.value.switchingAccountId)

        // The host reports failure through completeDirectSwitch, not dispatch. This clears the
        // lock and moves the failure text into errorMessage.
        store.completeDirectSwitch(AccountSwitchResult.Failed("切换失败", identityChanged = false))
        assertNull(store.state.value.switchingAccountId)
        assertEquals("切换失败", store.state.value.errorMessage)
        store.close()
    }

    @Test
    fun aSecondSelectionWhileTheFirstPlanResolvesStartsNoSecondSwitch() = runTest {
        val store = AccountSelectStore(this, repository)
        store.dispatch(AccountSelectIntent.Select(other))
        store.dispatch(AccountSelectIntent.Select(third))
        advanceUntilIdle()
        // The store is closed before toList. Otherwise toList would wait for effects that never
        // come.
        store.close()

        // Exactly one effect is emitted, and it is for the first selection.
        assertEquals(listOf(AccountSelectEffect.StartDirectSwitch(AccountSwitchPlan.Direct(other))), store.effects.toList())
        assertEquals("2", store.state.value.switchingAccountId)
    }

    @Test
    fun anAccountReadyToUnregisterOpensTheCancelPageAfterItsNotices() = runTest {
        val config = CancelAccountWebViewConfig("https://cancel.example/account")
        val notices = listOf(UnregisterNoticeItem("账号注销后无法恢复"))
        val store = UnregisterStore(this, object : AuthRepository by unused {
            override suspend fun prepareAccountUnregister() = Result.success<AccountUnregisterPreparation>(AccountUnregisterPreparation.Ready(config, notices))
        })
        // No intent is dispatched before this call, so the store loads the preparation on its own
        // when it is constructed.
        advanceUntilIdle()
        assertEquals(notices, store.state.value.notices)

        store.dispatch(UnregisterIntent.Submit)
        assertEquals(UnregisterEffect.OpenCancelWebPage(config), store.effects.first())
        store.close()
    }

    @Test
    fun aPhoneNumberIsBoundWithTheCodeSentToIt() = runTest {
        val submitted = mutableListOf<String>()
        val binding = object : AuthRepository by unused {
            override fun startPhoneBinding() = PhoneBindingFlow(PhoneBindingStep.BindInput)
            override suspend fun submitPhoneBinding(flow: PhoneBindingFlow, phoneNumber: String, code: String): Result<PhoneBindingSubmission> {
                // The trim removes the trailing space when the code is empty. For example, the
                // first submit records "BindInput +8613800138000 " and keeps "BindInput
                // +8613800138000".
                submitted += "${flow.step} $phoneNumber $code".trim()
                return Result.success(
                    if (flow.step == PhoneBindingStep.BindInput) {
                        // Advancing carries the phone number into the BindCode flow and sets a
                        // 60-second resend wait. The test then checks that wait in state.
                        PhoneBindingSubmission.Advance(PhoneBindingFlow(PhoneBindingStep.BindCode, phoneNumber), resendAfterSeconds = 60)
                    } else {
                        PhoneBindingSubmission.Completed(PhoneBindingCompletion.Bound)
                    },
                )
            }
        }
        val store = BindPhoneStore(this, binding)

        // The country code and the number are sent joined, as "+8613800138000" in the recorded
        // submissions.
        store.dispatch(BindPhoneIntent.PhoneInputChanged(PhoneNumberInput("+86", "13800138000")))
        store.dispatch(BindPhoneIntent.Submit)
        // runCurrent runs only the tasks that are ready now, which is enough for the first submit
        // to finish.
        runCurrent()
        assertEquals(PhoneBindingStep.BindCode, store.state.value.flow.step)
        assertEquals(60, store.state.value.resendAfterSeconds)
        store.dispatch(BindPhoneIntent.CodeChanged("123456"))
        store.dispatch(BindPhoneIntent.Submit)
        // first() suspends until the Completed effect from the second submit is emitted.
        assertEquals(BindPhoneEffect.Completed(PhoneBindingCompletion.Bound), store.effects.first())
        // The list holds one entry per submit, in order. The second entry shows the store sent the
        // code with the phone number kept from the advanced flow.
        assertEquals(listOf("BindInput +8613800138000", "BindCode +8613800138000 123456"), submitted)
        store.close()
    }
}
