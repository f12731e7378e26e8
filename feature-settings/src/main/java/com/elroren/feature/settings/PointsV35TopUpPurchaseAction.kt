/*
 * Runs a points top-up purchase through the port, tracking it with the action-execution contract
 * when one is given. Without a contract the purchase is made directly, with no action id. With
 * one, the purchase runs inside executeClassified, its order id is attached to the token
 * best-effort, and toOutcome classifies the result. Local flags let the catch return the real
 * purchase result instead of purchasing twice.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException

class PointsV35TopUpPurchaseAction(
    private val purchase: PointsV35TopUpPurchasePort,
    private val actionExecution: ActionExecutionContract?
) {
    suspend fun execute(
        sku: CreditTopUpSku,
        request: PointsV35TopUpRequest
    ): PointsV35TopUpPurchaseExecution {
        val execution = actionExecution
            ?: return PointsV35TopUpPurchaseExecution(invokePurchase(sku, request), null)
        // Set inside the tracked block so the catch knows whether the purchase already ran and
        // must not be repeated.
        var blockStarted = false
        var actionId: String? = null
        var businessResult: Result<PointsV35TopUpPurchaseResult>? = null
        return try {
            val descriptor = ActionDescriptor(
                module = "commerce",
                actionType = "points_v35_top_up",
                scene = "purchase",
                flowName = request.type.wireValue
            )
            val result = execution.executeClassified(
                descriptor = descriptor,
                outcomeOf = ::toOutcome
            ) { token ->
                blockStarted = true
                actionId = token.actionId
                val outcome = invokePurchase(sku, request)
                businessResult = outcome
                // The order id comes from a successful result, else from an order-correlated
                // failure, else it is empty and nothing is attached.
                val orderId = outcome.getOrNull()?.orderId
                    ?: failureOrderId(outcome)
                if (orderId.isNotBlank()) {
                    val updated = attachOperationBestEffort(
                        actionExecution = execution,
                        token = token,
                        operationId = orderId
                    )
                    actionId = updated.actionId
                }
                // Rethrows a purchase failure so the contract sees it; the catch then returns the
                // stored businessResult.
                outcome.getOrThrow()
            }
            PointsV35TopUpPurchaseExecution(
                result = Result.success(result),
                actionId = actionId
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            val outcome = businessResult
            when {
                // The purchase ran, so its own result wins even if tracking threw afterwards, and
                // a confirmed order is not lost.
                outcome != null -> PointsV35TopUpPurchaseExecution(outcome, actionId)
                blockStarted -> PointsV35TopUpPurchaseExecution(Result.failure(t), actionId)
                // The tracked block never ran, so the purchase is made untracked.
                else -> PointsV35TopUpPurchaseExecution(invokePurchase(sku, request), null)
            }
        }
    }

    private fun toOutcome(result: PointsV35TopUpPurchaseResult): ActionExecutionOutcome {
        // AwaitingConfirmation counts as ABANDONED; only Confirmed counts as SUCCESS.
        return when (result) {
            is PointsV35TopUpPurchaseResult.Confirmed -> ActionExecutionOutcome.SUCCESS
            is PointsV35TopUpPurchaseResult.AwaitingConfirmation -> ActionExecutionOutcome.ABANDONED
        }
    }

    private suspend fun invokePurchase(
        sku: CreditTopUpSku,
        request: PointsV35TopUpRequest
    ): Result<PointsV35TopUpPurchaseResult> {
        return try {
            val result = purchase.purchase(sku, request)
            val failure = result.exceptionOrNull()
            // A failure Result carrying a CancellationException is rethrown, so cancellation is
            // never turned into a plain failure value.
            if (failure is CancellationException) throw failure
            result
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    internal fun attachOperationBestEffort(
        actionExecution: ActionExecutionContract,
        token: ActionToken,
        operationId: String
    ): ActionToken {
        return try {
            actionExecution.attachOperation(token, operationId)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            // On any non-cancellation error the original token is kept, so actionId stays the one
            // from that token.
            token
        }
    }
}
