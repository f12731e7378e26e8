/*
 * Drives a multi-step phone binding flow: either binding a first number, or verifying the current
 * number and then changing to a new one. submit reads the flow's step and calls sendCode,
 * verifyOldPhoneCode, bindPhone or changePhone. It returns either the next flow or a completion,
 * and the caller keeps the returned flow and passes it back in. A ticket from verifying the old
 * number is carried in the flow and required for every change-to-new request. User info is
 * refreshed after a successful bind or change.
 */
package com.elroren.data.auth.passport

import com.elroren.domain.auth.PhoneBindingOperation
import com.elroren.domain.auth.PhoneBindingCodeSent
import com.elroren.domain.auth.PhoneBindingCompletion
import com.elroren.domain.auth.PhoneBindingFlow
import com.elroren.domain.auth.PhoneBindingStep
import com.elroren.domain.auth.PhoneBindingSubmission
import com.elroren.domain.auth.PhoneCodeTicket
import com.elroren.domain.auth.UserInfo
import com.elroren.runtime.account.CozeAccountService
import com.elroren.runtime.account.CozePhoneCodeRequest

// Passport 短信验证码类型
internal val PhoneBindingOperation.smsCodeType: Int
    get() = when (this) {
        // Every send and validate call takes its code type from here, so verifying the old phone
        // sends and validates with the same value.
        PhoneBindingOperation.BindNewPhone -> 8
        PhoneBindingOperation.VerifyOldPhone -> 28
        PhoneBindingOperation.ChangeToNewPhone -> 20
    }

class PassportPhoneBindingRepository(
    private val accountServiceProvider: () -> CozeAccountService,
    private val refreshUserInfo: suspend () -> Result<UserInfo>,
    private val logError: (String, Throwable) -> Unit
) {
    /**
     * A blank masked phone starts the flow at first-time binding; any other value starts with
     * verifying the existing number.
     */
    fun start(maskedPhone: String): PhoneBindingFlow {
        return if (maskedPhone.isBlank()) {
            PhoneBindingFlow(step = PhoneBindingStep.BindInput)
        } else {
            PhoneBindingFlow(step = PhoneBindingStep.VerifyOldInput)
        }
    }

    // region 发送手机验证码
    suspend fun sendCode(
        phoneNumber: String,
        operation: PhoneBindingOperation,
        ticket: PhoneCodeTicket?
    ): Result<PhoneBindingCodeSent> {
        return runCatching {
            require(phoneNumber.isNotBlank()) { "手机号不能为空" }

            // A blank ticket counts as absent. For ChangeToNewPhone this fails with
            // IllegalArgumentException before any request, while the other operations send a null
            // ticket.
            val value = ticket?.value?.takeIf { it.isNotBlank() }
            if (operation == PhoneBindingOperation.ChangeToNewPhone) {
                requireNotNull(value) { "请先验证原手机号" }
            }

            val response = accountServiceProvider().sendBindPhoneCode(
                request = CozePhoneCodeRequest(
                    mobile = phoneNumber,
                    smsCodeType = operation.smsCodeType,
                    ticket = value
                )
            )

            // A negative countdown from the service is clamped, so a response of -3 gives a resend
            // delay of 0 seconds.
            PhoneBindingCodeSent(resendAfterSeconds = response.resendAfterSeconds.coerceAtLeast(0))
        }.onFailure {
            logError("sendPhoneBindingCode error", it)
        }
    }

    // endregion

    // region 校验原手机号验证码，获取 ticket
    suspend fun verifyOldPhoneCode(
        code: String
    ): Result<PhoneCodeTicket> {
        return runCatching {
            require(code.isNotBlank()) { "验证码不能为空" }

            val response = accountServiceProvider().validateBindPhoneCode(
                code = code,
                smsCodeType = PhoneBindingOperation.VerifyOldPhone.smsCodeType
            )

            // The ticket is trimmed and must be non-empty, so a whitespace-only ticket is reported
            // as a verification failure instead of being stored in the flow.
            val ticket = response.ticket.trim()
            require(ticket.isNotEmpty()) { "验证失败，请重试" }

            PhoneCodeTicket(ticket)
        }.onFailure {
            logError("verifyOldPhoneBindingCode error", it)
        }
    }

    // endregion

    // region 手机号首次绑定（带 unbind 选项）
    suspend fun bindPhone(
        phoneNumber: String,
        code: String,
        forceUnbindExistingPhone: Boolean
    ): Result<Unit> {
        return runCatching {
            require(phoneNumber.isNotBlank()) { "手机号不能为空" }
            require(code.isNotBlank()) { "验证码不能为空" }

            accountServiceProvider().bindMobileNoPasswordWithUnbindOption(
                mobile = phoneNumber,
                code = code,
                forceUnbindExistingPhone = forceUnbindExistingPhone
            )

            // Reached only if the bind call did not throw; the returned success does not depend on
            // the refresh.
            refreshUserInfoAfterPhoneChanged()
        }.onFailure {
            logError("bindPhone error", it)
        }
    }

    // endregion

    // region 更换手机号（需 ticket）
    suspend fun changePhone(
        phoneNumber: String,
        code: String,
        ticket: PhoneCodeTicket
    ): Result<Unit> {
        return runCatching {
            require(phoneNumber.isNotBlank()) { "手机号不能为空" }
            require(code.isNotBlank()) { "验证码不能为空" }
            require(ticket.value.isNotBlank()) { "请先验证原手机号" }

            accountServiceProvider().changeMobileNumber(
                mobile = phoneNumber,
                code = code,
                ticket = ticket.value
            )

            refreshUserInfoAfterPhoneChanged()
        }.onFailure {
            logError("changePhone error", it)
        }
    }

    // endregion

    // region 主流程调度：根据 step 决定提交逻辑
    suspend fun submit(
        flow: PhoneBindingFlow,
        phoneNumber: String,
        code: String
    ): Result<PhoneBindingSubmission> {
        // A failed call leaves the step unchanged because map passes the failure through, so the
        // caller keeps its current flow and can retry. On success each input step advances to its
        // matching code step and remembers the number the code was sent to.
        return when (flow.step) {
            PhoneBindingStep.BindInput -> sendCode(
                phoneNumber = phoneNumber,
                operation = PhoneBindingOperation.BindNewPhone,
                ticket = null
            ).map {
                PhoneBindingSubmission.Advance(
                    flow = flow.copy(
                        step = PhoneBindingStep.BindCode,
                        verificationPhoneNumber = phoneNumber
                    ),
                    resendAfterSeconds = it.resendAfterSeconds
                )
            }

            PhoneBindingStep.VerifyOldInput -> sendCode(
                phoneNumber = phoneNumber,
                operation = PhoneBindingOperation.VerifyOldPhone,
                ticket = null
            ).map {
                PhoneBindingSubmission.Advance(
                    flow = flow.copy(
                        step = PhoneBindingStep.VerifyOldCode,
                        verificationPhoneNumber = phoneNumber
                    ),
                    resendAfterSeconds = it.resendAfterSeconds
                )
            }

            PhoneBindingStep.BindNewInput -> {
                // The ticket check happens before sendCode, so a missing ticket fails with
                // IllegalStateException and is not logged, unlike failures inside sendCode.
                val ticket = flow.ticket ?: return Result.failure(IllegalStateException("请先验证原手机号"))
                sendCode(
                    phoneNumber = phoneNumber,
                    operation = PhoneBindingOperation.ChangeToNewPhone,
                    ticket = ticket
                ).map {
                    PhoneBindingSubmission.Advance(
                        flow = flow.copy(
                            step = PhoneBindingStep.BindNewCode,
                            verificationPhoneNumber = phoneNumber
                        ),
                        resendAfterSeconds = it.resendAfterSeconds
                    )
                }
            }

            // Code steps use the number saved when the code was sent, not the phoneNumber
            // argument, so a number edited after sending is ignored. First-time binding through
            // submit always passes forceUnbindExistingPhone as false.
            PhoneBindingStep.BindCode -> bindPhone(
                phoneNumber = flow.verificationPhoneNumber,
                code = code,
                forceUnbindExistingPhone = false
            ).map {
                PhoneBindingSubmission.Completed(PhoneBindingCompletion.Bound)
            }

            // A new flow is built holding only the step and the ticket. resendAfterSeconds is 0
            // because no code has been sent for the new number yet.
            PhoneBindingStep.VerifyOldCode -> verifyOldPhoneCode(code).map {
                PhoneBindingSubmission.Advance(
                    flow = PhoneBindingFlow(
                        step = PhoneBindingStep.BindNewInput,
                        ticket = it
                    ),
                    resendAfterSeconds = 0
                )
            }

            PhoneBindingStep.BindNewCode -> {
                val ticket = flow.ticket ?: return Result.failure(IllegalStateException("请先验证原手机号"))
                changePhone(
                    phoneNumber = flow.verificationPhoneNumber,
                    code = code,
                    ticket = ticket
                ).map {
                    PhoneBindingSubmission.Completed(PhoneBindingCompletion.Changed)
                }
            }
        }
    }

    // endregion

    // region 重发验证码（根据 step 决定发送类型）
    suspend fun resend(flow: PhoneBindingFlow): Result<PhoneBindingCodeSent> {
        // The saved number is checked before the step, so an input step with no saved number gets
        // the empty-number message rather than the step message.
        val phoneNumber = flow.verificationPhoneNumber
        if (phoneNumber.isBlank()) return Result.failure(IllegalStateException("手机号不能为空"))

        return when (flow.step) {
            // Input steps have not sent a code yet, so there is nothing to resend.
            PhoneBindingStep.BindInput,
            PhoneBindingStep.VerifyOldInput,
            PhoneBindingStep.BindNewInput -> {
                Result.failure(IllegalStateException("当前步骤不能重新发送验证码"))
            }

            PhoneBindingStep.BindCode -> {
                sendCode(phoneNumber, PhoneBindingOperation.BindNewPhone, null)
            }

            PhoneBindingStep.VerifyOldCode -> {
                sendCode(phoneNumber, PhoneBindingOperation.VerifyOldPhone, null)
            }

            PhoneBindingStep.BindNewCode -> {
                val ticket = flow.ticket ?: return Result.failure(IllegalStateException("请先验证原手机号"))
                sendCode(phoneNumber, PhoneBindingOperation.ChangeToNewPhone, ticket)
            }
        }
    }

    // endregion

    // region 换绑后刷新用户信息
    private suspend fun refreshUserInfoAfterPhoneChanged() {
        // A refresh failure is logged but not returned, so bindPhone and changePhone still succeed
        // when only the refresh fails.
        refreshUserInfo().onFailure { error ->
            logError("refreshUserInfoAfterPhoneChanged error", error)
        }
    }

    // endregion
}
