/*
 * Exercises the commerce policy helpers: whether a user may top up points, which higher storage
 * level to suggest, and how drive commerce text is overridden and filled in. detail builds a
 * SubscriptionDetail with no plans, so only the level, the buy-extra flag and the allowed upgrade
 * levels vary.
 */
package com.elroren.domain.commerce

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CommerceRulesTest {
    private fun detail(level: Int, buyExtra: Boolean, upgradeLevels: List<Int>? = null) = SubscriptionDetail(
        summary = SubscriptionSummary(planName = "Plan", statusText = ""),
        currentLevel = level,
        plans = emptyList(),
        currentPlanSupportsBuyExtra = buyExtra,
        enableUpgradeLevels = upgradeLevels,
    )

    @Test
    fun pointsTopUpNeedsRootUserOnABuyExtraPlan() {
        // A root user at level 114 on a buy-extra plan gets all three purchase permissions and no
        // upgrade prompt.
        val allowed = pointsTopUpPolicy(isRootUser = true, detail = detail(114, buyExtra = true), balanceCheck = null)
        assertTrue(allowed.canBuyPoints && allowed.canRequestTopUpSkus && allowed.canCreateCreditOrder)
        assertFalse(allowed.showUpgradePrompt)
        // Each of the next two lines changes one input from the allowed case; either change alone
        // is enough to refuse buying.
        assertFalse(pointsTopUpPolicy(isRootUser = false, detail = detail(114, buyExtra = true), balanceCheck = null).canBuyPoints)
        // Level 113 is refused even with buy-extra on, so the level by itself can block buying.
        assertFalse(pointsTopUpPolicy(isRootUser = true, detail = detail(113, buyExtra = true), balanceCheck = null).canBuyPoints)

        val rejected = CreditBalanceCheckResult(CreditBalanceCheckStatus.Reject)
        // A rejected balance check on a plan without buy-extra, where level 100 is listed in the
        // upgrade levels, turns into an upgrade prompt instead of a purchase.
        val upgrade = pointsTopUpPolicy(isRootUser = true, detail = detail(100, buyExtra = false, upgradeLevels = listOf(100)), balanceCheck = rejected)
        assertTrue(upgrade.showUpgradePrompt && upgrade.canNavigateToUpgrade)
        assertFalse(upgrade.canBuyPoints)
    }

    @Test
    fun storageUpgradePicksFirstHigherLevelThatFits() {
        val plans = listOf(StorageCapacityLimitPlan(116, 3.0), StorageCapacityLimitPlan(118, 4.0))
        // Plans 116 and 118 allow 3.0 and 4.0. With the fourth argument at 1.5, plan 116 is
        // skipped for 118, and at 1.0 it is chosen. Candidates are tried in order.
        assertEquals(118, resolveStorageCapacityLimitUpgradeLevel(114, listOf(116, 118), 2.0, 1.5, plans))
        assertEquals(116, resolveStorageCapacityLimitUpgradeLevel(114, listOf(116, 118), 2.0, 1.0, plans))
        // An unbounded value fits no plan, so no level is returned.
        assertNull(resolveStorageCapacityLimitUpgradeLevel(114, listOf(116, 118), Double.POSITIVE_INFINITY, 0.0, plans))
        // At level 118 there is no higher candidate to pick.
        assertNull(resolveStorageCapacityLimitUpgradeLevel(118, listOf(116, 118), 2.0, 1.0, plans))
    }

    @Test
    fun driveTextTakesOverridesAndFillsPlaceholders() {
        // An override key replaces its default even when the override is an empty string. Keys
        // absent from the map keep their defaults.
        val text = mapOf("pay_price" to "付 \${price}", "recommended" to "").resolveDriveCommerceText()
        assertEquals("", text.recommended)
        assertEquals(DriveCommerceText().continueUpload, text.continueUpload)
        // ${price} is filled with the matching argument.
        assertEquals("付 12", formatDriveCommerceText(text.payPrice, mapOf("price" to 12)))
        // A placeholder with no matching argument stays as literal text.
        assertEquals("\${planName}起可购买", formatDriveCommerceText(DriveCommerceText().availableFromPlan, mapOf("price" to 1)))
    }
}
