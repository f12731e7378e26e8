package com.elroren.launcher

import com.elroren.web.contract.WebResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Opens the top-up agreement page while no other open is in progress. Failures are reported
 * through [onFailure]; cancellation is rethrown. [active] is true while a page is open.
 */
internal class CozePointsV35TopUpAgreementSession(
    private val openPage: suspend (String) -> WebResult,
    private val onFailure: (String, Throwable?) -> Unit,
) {
    private val mutableActive = MutableStateFlow(false)
    val active: StateFlow<Boolean> = mutableActive.asStateFlow()

    suspend fun open(url: String): Boolean {
        // Atomic check-and-set: a concurrent caller gets false and never reaches openPage.
        if (!mutableActive.compareAndSet(expect = false, update = true)) return false
        try {
            val result = openPage(url)
            if (result is WebResult.Failed) {
                onFailure(result.error.code, null)
            }
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown rather than reported as a failure.
            throw cancelled
        } catch (throwable: Throwable) {
            onFailure("unexpected_exception", throwable)
        } finally {
            // Cleared in finally so failures and cancellation also release the session.
            mutableActive.value = false
        }
        // True means the open was attempted, even if it failed.
        return true
    }
}
