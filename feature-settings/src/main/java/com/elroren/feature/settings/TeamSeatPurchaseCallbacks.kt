/*
 * Wraps the purchase screen's UI and result callbacks so that any exception a callback throws is
 * swallowed; callers can invoke them freely without guarding.
 */
package com.elroren.feature.settings

class TeamSeatPurchaseCallbacks(
    private val showText: (String) -> Unit,
    private val showError: (String) -> Unit,
    private val showSuccess: (String) -> Unit,
    private val onPurchaseSuccess: (String) -> Unit,
    private val onPurchaseFeedback: (TeamSeatPurchaseSuccessFeedback) -> Unit,
    private val onRequestClose: () -> Unit
) {
    fun showText(message: String) {
        // Here showText is the constructor property, not this method, so the explicit invoke
        // avoids calling the method recursively.
        safely { showText.invoke(message) }
    }

    fun showError(message: String) {
        safely { showError.invoke(message) }
    }

    fun showSuccess(message: String) {
        safely { showSuccess.invoke(message) }
    }

    fun purchaseSucceeded(orderId: String) {
        safely { onPurchaseSuccess(orderId) }
    }

    fun showPurchaseFeedback(feedback: TeamSeatPurchaseSuccessFeedback) {
        safely { onPurchaseFeedback(feedback) }
    }

    fun requestClose() {
        safely { onRequestClose() }
    }

    /**
     * runCatching discards both the result and any Throwable, so a failing callback stays silent
     * and the caller never learns it failed.
     */
    private inline fun safely(block: () -> Unit) {
        runCatching { block() }
    }
}
