/*
 * Tracks one purchase round trip. begin records the origin route. observeRoute treats any other
 * route as the purchase screen and returns true once the origin is seen again after that.
 * completeOverlay ends the flow directly. Both true results clear state, so each flow reports
 * completion once.
 */
package com.elroren.feature.listening

/**
 * 记录发起充值时所在的路由；离开该路由后又回到它，或浮层完成时，视为充值流程结束并重置状态。
 */
class ListeningCommercePurchaseReturnGuard {
    private var originRoutePath: String? = null
    private var upgradeRouteOpened: Boolean = false

    fun begin(originRoutePath: String) {
        this.originRoutePath = originRoutePath
        this.upgradeRouteOpened = false
    }

    fun observeRoute(currentRoutePath: String): Boolean {
        val expectedOriginRoutePath = originRoutePath ?: return false

        if (currentRoutePath != expectedOriginRoutePath) {
            upgradeRouteOpened = true
            return false
        }

        // Seeing the origin before leaving it does not count as a return.
        if (!upgradeRouteOpened) {
            return false
        }

        reset()
        return true
    }

    fun completeOverlay(): Boolean {
        if (originRoutePath == null) {
            return false
        }

        reset()
        return true
    }

    fun reset() {
        originRoutePath = null
        upgradeRouteOpened = false
    }
}
