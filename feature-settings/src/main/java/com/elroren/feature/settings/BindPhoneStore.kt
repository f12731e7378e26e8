/*
 * Drives a phone-binding screen: intents update one state flow, while submit and resend call the
 * auth repository in coroutines on a child supervisor scope. Outcomes are written back into state
 * or sent as one-shot effects. An Advance submission replaces the state with the new flow step and
 * starts a per-second resend countdown, and a Completed one emits a completion effect. Each async
 * path rechecks the closed flag after suspending. After close, dispatch ignores intents and the
 * store's coroutines are cancelled.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.PhoneBindingStep
import com.elroren.domain.auth.PhoneBindingSubmission
import com.elroren.domain.auth.PhoneNumberInput
import com.elroren.ui.architecture.FeatureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * countdownDelay is injected so the one-second countdown ticks can be swapped, for example for a
 * function that returns at once; it defaults to kotlinx delay.
 */
class BindPhoneStore(
    scope: CoroutineScope,
    private val authRepository: AuthRepository,
    private val countdownDelay: suspend (Long) -> Unit = { millis -> delay(millis) },
) : FeatureStore<BindPhoneUiState, BindPhoneIntent, BindPhoneEffect> {
    // Child of the caller's Job, so cancelling the caller cancels the store's work. SupervisorJob
    // keeps one failed launch from cancelling its siblings, and close cancels only this job, not
    // the parent.
    private val storeJob = SupervisorJob(scope.coroutineContext[Job])
    private val storeScope = CoroutineScope(scope.coroutineContext + storeJob)
    // startPhoneBinding is called once, at construction, to get the initial flow.
    private val mutableState = MutableStateFlow(
        BindPhoneUiState(flow = authRepository.startPhoneBinding()),
    )
    // Buffered, so trySend from the coroutines never suspends; receiveAsFlow hands each effect to
    // one collector only.
    private val effectChannel = Channel<BindPhoneEffect>(Channel.BUFFERED)
    private var cooldownJob: Job? = null
    // Set by close, and read by dispatch and after each suspension so that late results don't
    // touch state or effects.
    private var closed = false

    override val state: StateFlow<BindPhoneUiState> = mutableState.asStateFlow()
    override val effects: Flow<BindPhoneEffect> = effectChannel.receiveAsFlow()

    override fun dispatch(intent: BindPhoneIntent) {
        if (closed) {
            return
        }

        when (intent) {
            is BindPhoneIntent.PhoneInputChanged -> mutableState.value = mutableState.value.copy(
                phoneInput = intent.phoneInput,
            )

            is BindPhoneIntent.CodeChanged -> mutableState.value = mutableState.value.copy(
                code = intent.code,
            )

            BindPhoneIntent.Submit -> submit()
            BindPhoneIntent.ResendCode -> resend()
        }
    }

    // A second call returns early. Closing the channel ends collection of effects.
    override fun close() {
        if (closed) {
            return
        }
        closed = true
        cooldownJob?.cancel()
        storeJob.cancel()
        effectChannel.close()
    }

    private fun submit() {
        // Snapshot taken before loading is set; its flow is compared afterwards to decide whether
        // to clear loading.
        val current = mutableState.value
        // Ignores the request while another is in flight or while the input can't be submitted, so
        // at most one request runs at a time.
        if (current.loading || !current.canSubmit()) {
            return
        }

        mutableState.value = current.copy(loading = true)
        storeScope.launch {
            // Cancellation is propagated; any other failure becomes a failed result.
            val result = try {
                authRepository.submitPhoneBinding(
                    current.flow,
                    current.phoneInput.e164Address,
                    current.code,
                )
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (throwable: Throwable) {
                Result.failure(throwable)
            }
            if (closed) {
                return@launch
            }

            result
                .onSuccess { submission ->
                    when (submission) {
                        is PhoneBindingSubmission.Advance -> {
                            // Builds a fresh state rather than a copy, so fields not passed here
                            // take the state's defaults. The phone input is reset only when the
                            // next step is BindNewInput.
                            val nextState = BindPhoneUiState(
                                flow = submission.flow,
                                phoneInput = if (submission.flow.step == PhoneBindingStep.BindNewInput) {
                                    PhoneNumberInput()
                                } else {
                                    current.phoneInput
                                },
                                resendAfterSeconds = submission.resendAfterSeconds,
                            )
                            mutableState.value = nextState
                            startCooldown(submission.resendAfterSeconds)
                        }

                        is PhoneBindingSubmission.Completed -> {
                            effectChannel.trySend(BindPhoneEffect.Completed(submission.completion))
                        }
                    }
                }
                .onFailure { throwable ->
                    mutableState.value = mutableState.value.copy(code = "")
                    effectChannel.trySend(
                        BindPhoneEffect.ShowError(throwable.message ?: "操作失败，请重试"),
                    )
                }

            // After an Advance the flow differs from the snapshot and the new state stands as
            // built, so loading is cleared only when the flow is still the one this request
            // started with.
            if (!closed && mutableState.value.flow == current.flow) {
                mutableState.value = mutableState.value.copy(loading = false)
            }
        }
    }

    private fun resend() {
        val current = mutableState.value
        // Resend is allowed only on a code step and only while no other request is loading.
        if (current.loading || !current.flow.step.isCodeStep()) {
            return
        }

        mutableState.value = current.copy(loading = true)
        storeScope.launch {
            // Cancellation is propagated; any other failure becomes a failed result.
            val result = try {
                authRepository.resendPhoneBindingCode(current.flow)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (throwable: Throwable) {
                Result.failure(throwable)
            }
            if (closed) {
                return@launch
            }

            result
                .onSuccess { codeSent ->
                    startCooldown(codeSent.resendAfterSeconds)
                }
                .onFailure { throwable ->
                    effectChannel.trySend(
                        BindPhoneEffect.ShowError(throwable.message ?: "发送验证码失败"),
                    )
                }

            if (!closed && mutableState.value.flow == current.flow) {
                mutableState.value = mutableState.value.copy(loading = false)
            }
        }
    }

    private fun startCooldown(resendAfterSeconds: Int) {
        // Cancels any earlier countdown so that two loops never decrement the same value.
        cooldownJob?.cancel()
        // A negative interval is treated as 0, and 0 shows no countdown and starts no job.
        val safeSeconds = resendAfterSeconds.coerceAtLeast(0)
        mutableState.value = mutableState.value.copy(resendAfterSeconds = safeSeconds)
        if (safeSeconds == 0) {
            return
        }

        cooldownJob = storeScope.launch {
            // Runs safeSeconds ticks. For example, 60 gives sixty one-second waits, each lowering
            // the shown value by one down to 0.
            repeat(safeSeconds) {
                countdownDelay(1_000)
                if (closed) {
                    return@launch
                }
                // Decrements the live state value and floors it at 0, so a tick can never push the
                // value below 0.
                val nextSeconds = (mutableState.value.resendAfterSeconds - 1).coerceAtLeast(0)
                mutableState.value = mutableState.value.copy(resendAfterSeconds = nextSeconds)
            }
        }
    }
}
