/*
 * Checks the version-gated achievement resolver: how semantic versions parse and order, a single
 * matching rule enabling its route action, and the cases where no rule is chosen. Each case goes
 * through resolve, which fixes the user status, display state and action support, so only the app
 * version and the rules change from case to case.
 */
package com.elroren.domain.achievement

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AchievementCapabilityResolverTest {
    /**
     * Every rule gets the same route action and no judge, so rules differ only in their version
     * bounds.
     */
    private fun rule(min: String?, max: String?) = AchievementVersionRule(
        minAppVersion = min,
        maxAppVersionExclusive = max,
        action = AchievementAction.RouteOpen("/tasks?id=1"),
        judge = null,
    )

    private fun resolve(appVersion: String, vararg rules: AchievementVersionRule) = resolveAchievementCapability(
        ResolveAchievementCapabilityInput(
            userStatus = AchievementUserStatus.InProgress,
            displayState = AchievementDisplayState.Lit,
            appConfig = AchievementAppConfig(rules.toList()),
            appVersion = appVersion,
            actionSupport = AchievementActionSupport(),
        ),
    )

    @Test
    fun versionsCompareBySemanticRules() {
        // requireNotNull makes an unparseable string fail the test here instead of being compared.
        val v = { text: String -> requireNotNull(SemanticVersion.parse(text)) }
        // Components compare as numbers, so 10 beats 9 even though "1.10" sorts before "1.9" as
        // text.
        assertTrue(v("1.10.0") > v("1.9.0"))
        // A pre-release version sorts before its release.
        assertTrue(v("1.0.0-alpha") < v("1.0.0"))
        // Numeric pre-release identifiers compare as numbers, so 2 is less than 10.
        assertTrue(v("1.0.0-alpha.2") < v("1.0.0-alpha.10"))
        // Build metadata after "+" does not affect ordering.
        assertEquals(0, v("1.0.0+build.5").compareTo(v("1.0.0")))
        // A leading zero and a missing patch component both make parse return null.
        assertNull(SemanticVersion.parse("01.0.0"))
        assertNull(SemanticVersion.parse("1.2"))
    }

    @Test
    fun matchingRuleOpensItsRoute() {
        // 1.5.0 lies inside [1.0.0, 2.0.0), so the rule applies and the default label is used.
        val capability = resolve("1.5.0", rule("1.0.0", "2.0.0"))
        assertTrue(capability.canExecuteAction)
        assertEquals(DefaultAchievementActionLabel, capability.actionLabel)
    }

    @Test
    fun upperBoundExcludedAndOverlapsGiveNothing() {
        // The upper bound is exclusive, so 2.0.0 itself is not covered.
        assertNull(resolve("2.0.0", rule("1.0.0", "2.0.0")).versionRule)
        // Both rules cover 1.5.0, and the resolver picks neither of them rather than the first.
        val overlapping = resolve("1.5.0", rule("1.0.0", "2.0.0"), rule("1.4.0", null))
        assertNull(overlapping.versionRule)
        assertFalse(overlapping.canExecuteAction)
        // Equal minimum and exclusive maximum leave an empty range, which is invalid.
        assertFalse(rule("1.2.0", "1.2.0").hasValidVersionRange())
    }
}
