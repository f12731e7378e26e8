/*
 * Defines the top-up dialog's transitions as extension functions, each returning a copy of
 * PointsV35TopUpDialogState with only the fields for one event changed. Callers chain them as
 * events arrive: open, load SKUs, buy, confirm or cancel, dismiss. Fields not named in a copy keep
 * their prior values.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditTopUpSku

/**
 * The agreement prompt stays visible only while buying is allowed, so losing eligibility hides it
 * and regaining it never shows it again.
 */
internal fun PointsV35TopUpDialogState.withTopUpEligibility(
    canBuy: Boolean,
): PointsV35TopUpDialogState = copy(
    canBuyPoints = canBuy,
    agreementPromptVisible = agreementPromptVisible && canBuy,
)

/**
 * Resets the agreement and purchase error on each open, but keeps the loaded SKUs, selection and
 * purchasing flag.
 */
internal fun PointsV35TopUpDialogState.openedFor(
    request: PointsV35TopUpRequest,
): PointsV35TopUpDialogState = copy(
    request = request,
    visible = true,
    agreementChecked = false,
    agreementPromptVisible = false,
    purchaseErrorMessage = null,
)

/**
 * Like openedFor with the request cleared; the SKUs and selection carry over to the next open.
 */
internal fun PointsV35TopUpDialogState.dismissed(): PointsV35TopUpDialogState = copy(
    request = null,
    visible = false,
    agreementChecked = false,
    agreementPromptVisible = false,
    purchaseErrorMessage = null,
)

/**
 * Clears the old load error, but old SKUs stay in place until a result arrives.
 */
internal fun PointsV35TopUpDialogState.withSkuLoadStarted(): PointsV35TopUpDialogState = copy(
    skuLoadState = PointsV35TopUpSkuLoadState.Loading,
    loadErrorMessage = null,
)

/**
 * Example: selection "b" with SKUs [a, b] stays "b"; with [a, c] it becomes "a"; an empty list
 * gives null.
 */
internal fun PointsV35TopUpDialogState.withLoadedSkus(
    skus: List<CreditTopUpSku>,
): PointsV35TopUpDialogState {
    // Keep the current selection while it is still offered, otherwise fall back to the first SKU.
    val selected = selectedSkuId
        ?.takeIf { selected -> skus.any { it.goodsId == selected } }
        ?: skus.firstOrNull()?.goodsId
    return copy(
        skus = skus,
        skuLoadState = PointsV35TopUpSkuLoadState.Loaded,
        selectedSkuId = selected,
        loadErrorMessage = null,
    )
}

/**
 * Drops the SKUs and selection, so selectedSkuId stays null until a later load succeeds.
 */
internal fun PointsV35TopUpDialogState.withSkuLoadFailed(): PointsV35TopUpDialogState = copy(
    skus = emptyList(),
    skuLoadState = PointsV35TopUpSkuLoadState.Failed,
    selectedSkuId = null,
    loadErrorMessage = "积分商品加载失败，请重试",
)

internal fun PointsV35TopUpDialogState.withPurchaseStarted(): PointsV35TopUpDialogState = copy(
    agreementPromptVisible = false,
    purchasing = true,
    purchaseErrorMessage = null,
)

/**
 * Makes the same field changes as withPurchaseConfirmed.
 */
internal fun PointsV35TopUpDialogState.withConfirmationPollingStopped(): PointsV35TopUpDialogState =
    copy(
        confirmationState = PointsV35TopUpConfirmationState.None,
        pendingOrderId = null,
        purchasing = false,
        purchaseErrorMessage = null,
    )

/**
 * Unlike the stop and confirm transitions, this leaves confirmationState and pendingOrderId as
 * they were.
 */
internal fun PointsV35TopUpDialogState.withPurchaseCancelled(): PointsV35TopUpDialogState = copy(
    purchasing = false,
    purchaseErrorMessage = null,
)

/**
 * Keeps the pending order and confirmation state; only purchasing and the error text change.
 */
internal fun PointsV35TopUpDialogState.withPurchaseFailed(): PointsV35TopUpDialogState = copy(
    purchasing = false,
    purchaseErrorMessage = "积分购买失败，请重试",
)

internal fun PointsV35TopUpDialogState.withPurchaseConfirmed(): PointsV35TopUpDialogState = copy(
    confirmationState = PointsV35TopUpConfirmationState.None,
    pendingOrderId = null,
    purchasing = false,
    purchaseErrorMessage = null,
)
