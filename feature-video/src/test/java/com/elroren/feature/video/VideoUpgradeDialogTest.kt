/*
 * Checks which speed-up benefits make an upgrade worthwhile and how the album file extension is
 * chosen.
 */
package com.elroren.feature.video

import com.elroren.domain.commerce.UpgradeBenefitCapacity
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradePlanBenefit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoUpgradeDialogTest {
    /**
     * Builds a plan benefit of type 387 at the given plan level with the given capacity.
     */
    private fun speedUp(level: Int, capacity: UpgradeBenefitCapacity) =
        UpgradePlanBenefit(UpgradeBenefitType(387), level, capacity)

    @Test
    fun speedUpUpgradeNeedsAPlanAllowingOneMoreThanNow() {
        // Levels 1 and 2 both allow 2, so moving from 1 to 2 gains nothing; adding level 3 with a
        // capacity of 3 makes the upgrade count.
        val limitedTwo = listOf(speedUp(1, UpgradeBenefitCapacity.Limited(2.0)), speedUp(2, UpgradeBenefitCapacity.Limited(2.0)))
        assertFalse(canUpgradeVideoSpeedBenefit(1, listOf(2), limitedTwo))
        assertTrue(canUpgradeVideoSpeedBenefit(1, listOf(2, 3), limitedTwo + speedUp(3, UpgradeBenefitCapacity.Limited(3.0))))
        // Nothing usable now: any plan with at least one wins; an unlimited current plan never upgrades.
        assertTrue(canUpgradeVideoSpeedBenefit(0, listOf(1), listOf(speedUp(1, UpgradeBenefitCapacity.Limited(1.0)))))
        assertFalse(
            canUpgradeVideoSpeedBenefit(1, listOf(2), listOf(speedUp(1, UpgradeBenefitCapacity.Unlimited), speedUp(2, UpgradeBenefitCapacity.Unlimited))),
        )
    }

    @Test
    fun albumExtensionPrefersTheTitleAndFallsBackToMp4() {
        // The title's extension wins over the URL's and comes back in lower case.
        assertEquals("mov", resolveVideoAlbumFileExtension("clip.MOV", "a/b.mp4?t=1"))
        // Neither argument has an extension, so the result falls back to mp4.
        assertEquals("mp4", resolveVideoAlbumFileExtension("clip", "a/b"))
    }
}
