package com.elroren.feature.settings

/**
 * An enum value holds exactly one of these four screen states.
 */
internal enum class PurchaseHistoryPresentationState {
    InitialLoading,
    Error,
    Empty,
    Content
}

/**
 * Loading wins until a page is in; an error shows only while no page is; a page without orders is
 * empty.
 */
internal fun PurchaseHistoryTabState.presentationState(): PurchaseHistoryPresentationState = when {
    page == null && errorText != null && !loading -> PurchaseHistoryPresentationState.Error
    page == null -> PurchaseHistoryPresentationState.InitialLoading
    page.orders.isEmpty() -> PurchaseHistoryPresentationState.Empty
    else -> PurchaseHistoryPresentationState.Content
}
