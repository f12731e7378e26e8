/*
 * Turns onboarding API responses into domain models and wraps every outcome in a Result. Each
 * method unwraps the API's Result with getOrThrow, checks the response code with ensureSuccess,
 * and validates the fields it needs. A thrown error becomes Result.failure, but
 * CancellationException is rethrown so coroutine cancellation still propagates. getAgentCount also
 * sends its failures to a reporter, and finish turns timeouts and transport errors with no HTTP
 * status into OnboardingCompletionNetworkException. The class keeps no mutable state, so the
 * methods can be called in any order.
 */
package com.elroren.data.onboarding

import com.elroren.api.claw_onboarding.ClawOnboardingApi
import com.elroren.api.claw_onboarding.FinishOnboardingRequest
import com.elroren.api.claw_onboarding.GetAgentCountRequest
import com.elroren.api.claw_onboarding.ListAgentCandidatesRequest
import com.elroren.api.claw_onboarding.OnboardingStatusRequest
import com.elroren.domain.onboarding.FinishOnboardingInput
import com.elroren.domain.onboarding.OnboardingAgentCandidate
import com.elroren.domain.onboarding.OnboardingAgentCandidates
import com.elroren.domain.onboarding.OnboardingCompletionNetworkException
import com.elroren.domain.onboarding.OnboardingRepository
import com.elroren.domain.onboarding.OnboardingStatus
import com.elroren.domain.onboarding.OnboardingUserType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import com.elroren.runtime.network.CozeNetworkErrorKind
import com.elroren.runtime.network.toCozeNetworkError

/**
 * The reporter is used only by getAgentCount and defaults to the no-op implementation.
 */
class CozeOnboardingRepository(
    private val api: ClawOnboardingApi,
    private val agentCountTechnicalReporter: OnboardingAgentCountTechnicalReporter = NoopOnboardingAgentCountTechnicalReporter,
) : OnboardingRepository {
    override suspend fun getStatus(): Result<OnboardingStatus> {
        return try {
            val resp = api.onboardingStatus(OnboardingStatusRequest()).getOrThrow()
            ensureSuccess(resp.code, resp.msg, "Onboarding 状态获取失败")
            val data = requireNotNull(resp.data) { "Onboarding 状态缺少 data" }
            val show = requireNotNull(data.showOnboardingDialog) { "Onboarding 状态缺少 show_onboarding_dialog" }
            // When the dialog is hidden, user_type is not read, so any value there, even an
            // invalid one, still gives a successful status.
            val status = if (!show) {
                OnboardingStatus(shouldShow = false, userType = null)
            } else {
                // Only the exact strings "new" and "old" are accepted; any other value, including
                // null, makes the whole call fail.
                val userType = when (data.userType) {
                    "new" -> OnboardingUserType.New
                    "old" -> OnboardingUserType.Old
                    else -> error("Onboarding 状态包含非法 user_type")
                }
                OnboardingStatus(shouldShow = true, userType = userType)
            }
            Result.success(status)
        } catch (throwable: CancellationException) {
            // This catch must stay ahead of the Throwable catch, or cancellation would be returned
            // as an ordinary failure.
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun getAgentCount(): Result<Long> {
        // Load failures and invalid responses are reported as different failure kinds.
        val resp = try {
            // This try wraps only the network call, so anything caught here is reported as a Load
            // failure.
            api.getAgentCount(GetAgentCountRequest()).getOrThrow()
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            agentCountTechnicalReporter.reportSafely(
                OnboardingAgentCountTechnicalFailure(
                    kind = OnboardingAgentCountFailureKind.Load,
                    error = throwable,
                ),
            )
            return Result.failure(throwable)
        }
        return try {
            val count = try {
                ensureSuccess(resp.code, resp.msg, "Agent 数量获取失败")
                // A numeric string such as "12" parses to 12; a null field or text like "abc"
                // fails here.
                val count = resp.data?.agentCount?.toLongOrNull() ?: error("Agent 数量缺失或格式非法")
                require(count >= 0L) { "Agent 数量不能为负数" }
                count
            } catch (throwable: Throwable) {
                agentCountTechnicalReporter.reportSafely(
                    OnboardingAgentCountTechnicalFailure(
                        kind = OnboardingAgentCountFailureKind.InvalidResponse,
                        error = throwable,
                    ),
                )
                // Rethrowing after reporting lets the outer catch turn the error into
                // Result.failure, so each invalid response is reported once.
                throw throwable
            }
            Result.success(count)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun listAgentCandidates(): Result<OnboardingAgentCandidates> {
        return try {
            val resp = api.listAgentCandidates(ListAgentCandidatesRequest()).getOrThrow()
            ensureSuccess(resp.code, resp.msg, "Agent 候选加载失败")
            val data = requireNotNull(resp.data) { "Agent 候选缺少 data" }
            // NaN and infinite values are rejected, so the toInt below gets a finite number.
            val apiMax = data.maxSelected?.takeIf { it.isFinite() } ?: error("Agent 选择上限缺失或格式非法")
            val candidates = data.agentCandidateList.orEmpty().map { item ->
                val id = item.agentId?.takeIf { it.isNotBlank() } ?: error("Agent 候选缺少 agent_id")
                OnboardingAgentCandidate(
                    id = id,
                    name = item.name ?: "",
                    description = item.description ?: "",
                    avatarUrl = item.iconUrl ?: "",
                    required = item.required == true,
                    defaultSelected = item.defaultSelected == true,
                    tags = item.tags.orEmpty().map { it.trim() }.filter { it.isNotEmpty() },
                )
            }.distinctBy { it.id }

            require(candidates.isNotEmpty()) { "Agent 候选列表为空" }

            // The limit is at least 1 and never below the number of required candidates.
            val requiredCount = candidates.count { it.required }
            // toInt drops the fraction, so 2.7 becomes 2. Two worked cases: apiMax 2.0 with 3
            // required candidates gives 3, and apiMax 0.0 with none required gives 1.
            val maxSelected = maxOf(1, maxOf(apiMax.toInt(), requiredCount))
            Result.success(OnboardingAgentCandidates(agents = candidates, maxSelected = maxSelected))
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    override suspend fun finish(input: FinishOnboardingInput): Result<Unit> {
        return try {
            val resp = try {
                val result = api.finishOnboarding(
                    FinishOnboardingRequest(
                        nickname = input.nickname?.takeIf { it.isNotBlank() },
                        selectedAgentList = input.selectedAgentIds,
                    ),
                )
                // A failed API Result is replaced by the mapped error before getOrThrow runs, so
                // getOrThrow is reached only on success.
                result.exceptionOrNull()?.let { throwable -> throw mapCompletionFailure(throwable) }
                result.getOrThrow()
            } catch (throwable: TimeoutCancellationException) {
                // This catch turns a coroutine timeout into a network failure before the outer
                // CancellationException catch can rethrow it.
                throw OnboardingCompletionNetworkException(cause = throwable)
            }
            ensureSuccess(resp.code, resp.msg, "Onboarding 完成失败")
            Result.success(Unit)
        } catch (throwable: OnboardingCompletionNetworkException) {
            Result.failure(throwable)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }
}

// Wraps the block's outcome in a Result but lets coroutine cancellation propagate.
suspend inline fun <T> preservingCancellation(block: suspend () -> T): Result<T> =
    runCatching { block() }
        .onFailure { if (it is CancellationException) throw it }

// Throws with the server message (or the fallback when blank/missing) unless code is 0.
fun ensureSuccess(
    code: Double?,
    message: String?,
    fallback: String,
) {
    // A null code is not 0.0, so a missing code also throws. For example, code 0.0 returns, while
    // code 5.0 with a blank message throws with the fallback text.
    if (code == 0.0) return
    // error throws IllegalStateException, which the callers' catches turn into Result.failure.
    error(message?.takeIf { it.isNotBlank() } ?: fallback)
}

// Timeouts and transport errors without an HTTP status are reported as network failures.
private fun mapCompletionFailure(error: Throwable): Throwable {
    val networkError = error.toCozeNetworkError()
    // Because && binds tighter than ||, this reads TIMEOUT, or TRANSPORT with a null status code.
    // A transport error that has a status code is returned unchanged.
    return if (
        networkError.kind == CozeNetworkErrorKind.TIMEOUT ||
        networkError.kind == CozeNetworkErrorKind.TRANSPORT && networkError.statusCode == null
    ) {
        OnboardingCompletionNetworkException(error)
    } else {
        error
    }
}
