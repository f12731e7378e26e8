/*
 * Checks that an EXACT rule matches a URL only when the URL's path equals the rule's path.
 */
package com.ss.android.deviceregister.dtrait.interceptor

import com.ss.android.deviceregister.dtrait.constant.DTraitRiskType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DTraitRuleTest {
    @Test
    fun anExactRuleMatchesOnlyItsOwnPath() {
        val rule = DTraitRule("/passport/login/", DTraitRule.MatchType.EXACT, DTraitRiskType.HIGH, 100)
        val urls = listOf("https://h.example/passport/login/?aid=1", "https://h.example/passport/login/status/")
        // The query after the path still matches. The longer path "/passport/login/status/" does
        // not.
        assertEquals(listOf(true, false), urls.map(rule::isMatch))
    }
}
