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
