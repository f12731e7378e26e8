/*
 * Turns a top-up request and a chosen SKU into telemetry events and sorts each event kind into the
 * action and component labels used for reporting. The no-op reporter accepts events and drops
 * them.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditTopUpSku

// No-op reporter.
val NoopPointsV35TopUpReporter: PointsV35TopUpReporter = object : PointsV35TopUpReporter {
    override suspend fun report(event: PointsV35TopUpEvent) = Unit
}

/**
 * Copies from, position, type and taskId from the request and goodsId and quantity from the SKU;
 * orderId keeps its default unless the caller passes one.
 */
fun PointsV35TopUpRequest.toTopUpEvent(
    kind: PointsV35TopUpEventKind,
    sku: CreditTopUpSku,
    orderId: String = "",
): PointsV35TopUpEvent = PointsV35TopUpEvent(
    kind = kind,
    from = from,
    position = position,
    skuId = sku.goodsId,
    quantity = sku.quantity,
    type = type,
    orderId = orderId,
    taskId = taskId,
)

/**
 * There is no else branch, so adding an event kind stops this from compiling until the kind gets
 * an action.
 */
internal val PointsV35TopUpEventKind.action: String
    get() = when (this) {
        PointsV35TopUpEventKind.SkuShown,
        PointsV35TopUpEventKind.PurchaseButtonShown,
        PointsV35TopUpEventKind.AgreementPromptShown -> "show"
        PointsV35TopUpEventKind.SkuSelected,
        PointsV35TopUpEventKind.PurchaseButtonClicked,
        PointsV35TopUpEventKind.AgreementConfirmed -> "click"
        PointsV35TopUpEventKind.PaymentSucceeded -> "pay_success"
        PointsV35TopUpEventKind.PaymentFailed -> "pay_failed"
    }

/**
 * Plan cards and both payment results share points_plan; each other pair maps to the button it
 * belongs to.
 */
internal val PointsV35TopUpEventKind.component: String
    get() = when (this) {
        PointsV35TopUpEventKind.SkuShown,
        PointsV35TopUpEventKind.SkuSelected,
        PointsV35TopUpEventKind.PaymentSucceeded,
        PointsV35TopUpEventKind.PaymentFailed -> "points_plan"
        PointsV35TopUpEventKind.PurchaseButtonShown,
        PointsV35TopUpEventKind.PurchaseButtonClicked -> "points_button"
        PointsV35TopUpEventKind.AgreementPromptShown,
        PointsV35TopUpEventKind.AgreementConfirmed -> "agree_button"
    }

/**
 * True only for SkuShown and SkuSelected.
 */
internal fun PointsV35TopUpEventKind.isIonicPointGoodsEvent(): Boolean =
    this == PointsV35TopUpEventKind.SkuShown || this == PointsV35TopUpEventKind.SkuSelected

/**
 * For a quantity of "100", PurchaseButtonShown puts 100积分 into the button label, and every other
 * kind returns "100" unchanged.
 */
internal fun PointsV35TopUpEventKind.componentTitle(quantity: String): String = when (this) {
    PointsV35TopUpEventKind.PurchaseButtonShown -> "立即购买 ${quantity}积分"
    else -> quantity
}

private const val PointsV35TopUpSubscriptionActionEventName = "coze_subscription_action"
