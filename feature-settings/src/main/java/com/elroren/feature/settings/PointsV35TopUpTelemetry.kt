package com.elroren.feature.settings

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// A stateful telemetry gate that de-duplicates sku-impression and purchase-button
// hits, plus a fire-and-forget send helper that swallows delivery failures.

internal class PointsV35TopUpTelemetry(
    private val scope: CoroutineScope,
    private val reporter: PointsV35TopUpReporter,
) {
    /**
     * Ids stay here until resetExposure, so a SKU that scrolls away and back in the same session
     * is not reported again.
     */
    private val exposedSkuIds = mutableSetOf<String>()
    /**
     * Only the latest selected id is kept, so selecting A, then B, then A again reports A's button
     * twice.
     */
    private var exposedPurchaseButtonSkuId: String? = null

    /** Reports a SkuShown per newly-visible SKU and a PurchaseButtonShown once
     *  per distinct selected SKU, both gated on dialog visibility and a
     *  loaded catalog. */
    fun reportVisibleProducts(state: PointsV35TopUpDialogState) {
        val request = state.request ?: return
        // Nothing is recorded while hidden or loading, so those SKUs are still reported once the
        // catalog is Loaded.
        if (!state.visible || state.skuLoadState != PointsV35TopUpSkuLoadState.Loaded) return
        state.skus.forEach { sku ->
            if (exposedSkuIds.add(sku.goodsId)) {
                report(request.toTopUpEvent(PointsV35TopUpEventKind.SkuShown, sku))
            }
        }
        state.selectedSku?.let { sku ->
            if (exposedPurchaseButtonSkuId != sku.goodsId) {
                exposedPurchaseButtonSkuId = sku.goodsId
                report(request.toTopUpEvent(PointsV35TopUpEventKind.PurchaseButtonShown, sku))
            }
        }
    }

    /** Clears the impression de-duplication state. */
    fun resetExposure() {
        exposedSkuIds.clear()
        exposedPurchaseButtonSkuId = null
    }

    fun report(event: PointsV35TopUpEvent) {
        scope.launch {
            // Cancellation is rethrown so the scope can still stop this coroutine; any other
            // failure drops the event with no retry.
            runCatching { reporter.report(event) }.onFailure { failure ->
                if (failure is CancellationException) throw failure
                // Failures other than cancellation are ignored.
            }
        }
    }
}
