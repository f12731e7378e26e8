/*
 * Tag strings for the purchase-history initial-loading indicator and its spinner.
 */
package com.elroren.feature.settings

internal object PurchaseHistoryTestTags {
    const val InitialLoading = "purchase-history-initial-loading"
    const val InitialLoadingSpinner = "purchase-history-initial-loading-spinner"
}
