/*
 * Immutable top-up dialog state covering SKU loading, selection, agreement, purchase progress and
 * confirmation; derived properties resolve the chosen SKU and decide whether a purchase can be
 * submitted.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditTopUpSku

data class PointsV35TopUpDialogState(
    val visible: Boolean = false,
    val request: PointsV35TopUpRequest? = null,
    val canBuyPoints: Boolean = false,
    val skus: List<CreditTopUpSku> = emptyList(),
    val skuLoadState: PointsV35TopUpSkuLoadState = PointsV35TopUpSkuLoadState.NotLoaded,
    val selectedSkuId: String? = null,
    val agreementChecked: Boolean = false,
    val agreementPromptVisible: Boolean = false,
    val purchasing: Boolean = false,
    val confirmationState: PointsV35TopUpConfirmationState = PointsV35TopUpConfirmationState.None,
    val pendingOrderId: String? = null,
    val loadErrorMessage: String? = null,
    val purchaseErrorMessage: String? = null,
) {
    /**
     * Null when selectedSkuId is null or matches no goodsId in skus.
     */
    val selectedSku: CreditTopUpSku?
        get() = skus.firstOrNull { it.goodsId == selectedSkuId }

    /**
     * False while purchasing or while confirmationState is not None, which blocks a second
     * submission during an active purchase.
     */
    val canSubmitPurchase: Boolean
        get() = canBuyPoints &&
            skuLoadState == PointsV35TopUpSkuLoadState.Loaded &&
            selectedSku != null &&
            !purchasing &&
            confirmationState == PointsV35TopUpConfirmationState.None
}
