package com.elroren.feature.settings

const val TEAM_SEAT_ARRIVAL_DELAYED_DESCRIPTION: String = "\u52a0\u8d2d\u5e2d\u4f4d\u5230\u8d26\u540e\u5c06\u7acb\u5373\u901a\u77e5\u60a8"
const val TEAM_SEAT_ARRIVAL_DELAYED_TITLE: String = "\u6b63\u5728\u5904\u7406\u60a8\u7684\u8ba2\u5355..."
const val TEAM_SEAT_ARRIVAL_PROCESSING_DESCRIPTION: String = "\u5df2\u6210\u529f\u589e\u8d2d,\n\u7b49\u5f85\u5e2d\u4f4d\u5230\u8d26\u4e2d..."
const val TEAM_SEAT_ARRIVAL_PROCESSING_TITLE: String = "\u8ba2\u5355\u5904\u7406\u4e2d..."
const val TEAM_SEAT_ARRIVAL_REMIND_LATER: String = "\u7a0d\u540e\u63d0\u9192\u6211"
const val TEAM_SEAT_COORDINATOR_PRICE_ERROR: String = "\u5e2d\u4f4d\u4ef7\u683c\u83b7\u53d6\u5931\u8d25"
const val TEAM_SEAT_COORDINATOR_PURCHASE_CLOSED_MESSAGE: String = "\u8ba2\u5355\u5df2\u5173\u95ed"
const val TEAM_SEAT_COORDINATOR_PURCHASE_ERROR: String = "\u589e\u8d2d\u5e2d\u4f4d\u5931\u8d25"
const val TEAM_SEAT_COORDINATOR_PURCHASE_PENDING_MESSAGE: String = "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d\uff0c\u8bf7\u7a0d\u540e\u5237\u65b0\u67e5\u770b"
const val TEAM_SEAT_COORDINATOR_PURCHASE_SUCCESS_MESSAGE: String = "\u589e\u8d2d\u5e2d\u4f4d\u6210\u529f\uff0c\u5e2d\u4f4d\u6570\u636e\u66f4\u65b0\u53ef\u80fd\u5ef6\u8fdf\uff0c\u53ef\u7a0d\u540e\u5237\u65b0\u9875\u9762\u67e5\u770b"

private const val TEAM_SEAT_PURCHASE_MACHINE_ID: String = "team_seat_purchase"

/**
 * The first matching branch wins, so order matters: arrival-pending states are checked before
 * visibility so a closed panel still reports them.
 */
internal fun TeamSeatPurchaseState.machineStateName(): String =
    when {
        arrivalPendingDialogVisible -> "arrival_pending"
        arrivalPending -> "arrival_pending_background"
        !visible -> "closed"
        paying -> "paying"
        agreementConfirmVisible -> "agreement_prompt"
        // A seat limit of zero takes precedence over price loading or price errors.
        finiteTeamSeatLimit(seatLimit) == 0 -> "limit_reached"
        priceLoadState == TeamSeatPriceLoadState.Loading -> "price_loading"
        priceLoadState == TeamSeatPriceLoadState.Failed -> "price_error"
        canSubmit -> "ready"
        else -> "input"
    }

/**
 * Buckets a seat count for reporting, e.g. 5 gives "2_9" and 150 gives "100_plus".
 */
internal fun Int?.toSeatCountBucket(): String =
    when {
        this == null -> "invalid"
        this == 1 -> "1"
        this in 2..9 -> "2_9"
        this in 10..99 -> "10_99"
        else -> "100_plus"
    }

/**
 * -1 means unlimited and must be tested before the <= 0 case; e.g. 0 gives "reached", 3 gives
 * "finite".
 */
internal fun Long?.toSeatLimitState(): String =
    when {
        this == null -> "unknown"
        this == -1L -> "unlimited"
        this <= 0L -> "reached"
        else -> "finite"
    }
