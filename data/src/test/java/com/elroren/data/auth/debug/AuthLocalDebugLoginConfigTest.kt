/*
 * Checks that the local debug session, from a lookup that yields "abc" only for the session
 * variable, goes to the session's domain and its subdomains, but not to a host that merely ends in
 * the same letters without a dot boundary.
 */
package com.elroren.data.auth.debug

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AuthLocalDebugLoginConfigTest {
    private val config = AuthLocalDebugLoginConfig(isEnabled = true) { name ->
        if (name == "COZE_LOCAL_SESSION_ID") "abc" else ""
    }

    @Test
    fun sessionIsSentOnlyToCozeDomainAndItsSubdomains() {
        assertEquals("sessionid=abc; sid_tt=abc", config.cookieHeaderForHost("www.coze.cn"))
        assertEquals("abc", config.webCookiesForHost("coze.cn")["sessionid"])

        assertNull(config.cookieHeaderForHost("othercoze.cn"))
        assertTrue(config.webCookiesForHost("othercoze.cn").isEmpty())
        assertTrue(config.webHeadersForHost("othercoze.cn").isEmpty())
    }
}
