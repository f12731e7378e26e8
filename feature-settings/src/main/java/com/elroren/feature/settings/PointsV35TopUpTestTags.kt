/*
 * Fixed test tags for the top-up dialog's parts, so UI tests can find each one.
 */
package com.elroren.feature.settings

object PointsV35TopUpTestTags {
    const val Panel = "points-v35-top-up-panel"
    const val Loading = "points-v35-top-up-loading"
    const val Error = "points-v35-top-up-error"
    const val Retry = "points-v35-top-up-retry"
    const val Empty = "points-v35-top-up-empty"
    const val UpgradePrompt = "points-v35-top-up-upgrade-prompt"
    const val Upgrade = "points-v35-top-up-upgrade"
    const val AgreementPanel = "points-v35-top-up-agreement-panel"
    const val Agreement = "points-v35-top-up-agreement"
    const val AgreementConfirm = "points-v35-top-up-agreement-confirm"
    const val Purchase = "points-v35-top-up-purchase"

    /**
     * For example, goodsId "a1" gives points-v35-top-up-sku-a1, so tags stay unique as long as
     * goodsIds do.
     */
    fun sku(goodsId: String): String = "points-v35-top-up-sku-$goodsId"
}
