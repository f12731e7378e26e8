/*
 * Immutable snapshot of the deploy detail screen held in the store's state flow; the reducer
 * replaces it whole, and the nullable ids pair with request ids the store issues.
 */
package com.elroren.feature.coding

data class CodingProjectDeployDetailUiState(
    val loadState: CodingDeployDetailLoadState = CodingDeployDetailLoadState.Loading,
    val noticeSending: Boolean = false,
    val noticeSent: Boolean = false,
    val actionRunning: Boolean = false,
    val cancelDialogOpen: Boolean = false,
    val redeployDialogOpen: Boolean = false,
    val loadRequestId: Long? = null,
    val noticeRequestId: Long? = null,
    val actionRequestId: Long? = null
)
