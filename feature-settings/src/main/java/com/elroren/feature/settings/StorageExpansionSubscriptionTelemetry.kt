/*
 * Removes repeated exposure events for SKUs and the purchase button, then sends each event to the
 * reporter in a new coroutine on the given scope. Two pieces of mutable state remember what was
 * already reported while the view stays visible. Passing visible as false clears that state, so
 * the next appearance reports again. Reporter failures are dropped, except cancellation, which is
 * rethrown.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.StorageExpansionSku
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StorageExpansionSubscriptionTelemetry(
    private val scope: CoroutineScope,
    private val reporter: StorageExpansionSubscriptionReporter,
) {
    /**
     * Insertion-ordered ids of SKUs already reported as shown. Because add returns false for an id
     * that is already present, a repeat sends no event.
     */
    private val exposedSkuIds = linkedSetOf<String>()
    private var exposedPurchaseButtonSkuId: String? = null

    fun resetExposure() {
        exposedSkuIds.clear()
        exposedPurchaseButtonSkuId = null
    }

    fun reportVisibleSkus(
        visible: Boolean,
        skus: List<StorageExpansionSku>,
        trackingContext: StorageExpansionSubscriptionTrackingContext,
    ) {
        if (!visible) {
            resetExposure()
            return
        }
        // Showing SKUs A and B and then A, B and C yields three SkuShown events, one each for A, B
        // and C.
        skus.forEach { sku ->
            if (exposedSkuIds.add(sku.goodsId)) {
                report(
                    StorageExpansionSubscriptionActionEvent(
                        kind = StorageExpansionSubscriptionEventKind.SkuShown,
                        productId = sku.goodsId,
                        trackingContext = trackingContext,
                    ),
                )
            }
        }
    }

    fun reportPurchaseButtonIfNeeded(
        visible: Boolean,
        selectedSkuId: String?,
        trackingContext: StorageExpansionSubscriptionTrackingContext,
    ) {
        if (!visible) {
            exposedPurchaseButtonSkuId = null
            return
        }
        // A missing or blank selection keeps the last exposed button state.
        val productId = selectedSkuId?.takeIf(String::isNotBlank) ?: return
        // Reports only on a change of selection: selecting A twice gives one event, while A then B
        // gives two.
        if (exposedPurchaseButtonSkuId == productId) {
            return
        }
        exposedPurchaseButtonSkuId = productId
        report(
            StorageExpansionSubscriptionActionEvent(
                kind = StorageExpansionSubscriptionEventKind.PurchaseButtonShown,
                productId = productId,
                trackingContext = trackingContext,
            ),
        )
    }

    fun report(event: StorageExpansionSubscriptionActionEvent) {
        scope.launch {
            // Other failures are swallowed so a failing reporter does not fail the scope.
            // Cancellation is rethrown so that coroutine cancellation still propagates.
            runCatching {
                reporter.report(event)
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
            }
        }
    }
}
