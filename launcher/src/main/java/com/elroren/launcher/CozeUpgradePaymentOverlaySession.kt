package com.elroren.launcher

import com.elroren.domain.commerce.SubscriptionDetail

/**
 * Payment route overlay session.
 */
internal data class CozeUpgradePaymentOverlaySession(
    val id: Long = 0L,
    val route: String,
    val callbackBundleToken: String,
    val accountScope: CozeUpgradeDialogAccountSnapshot,
    val currentAccountScope: () -> CozeUpgradeDialogAccountSnapshot,
    val presentationToken: String = "",
    val updatesExistingPresentation: Boolean = false,
    val resolutionPending: Boolean = false,
    val initialSubscriptionDetail: SubscriptionDetail? = null,
)
