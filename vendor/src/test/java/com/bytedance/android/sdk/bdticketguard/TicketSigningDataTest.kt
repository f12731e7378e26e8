/*
 * Covers settings lookups, the sign cache's path modes and TTL, and the report fields built from a
 * request context. Settings and the sign cache are process-wide state. tearDown resets both after
 * every test so that one test's JSON and cache entries cannot reach the next.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TicketSigningDataTest {
    @After
    fun tearDown() {
        // Null clears the settings, so later reads fall back to their defaults, as the first test
        // relies on.
        TicketGuardSettings.updateSettings(null)
        SignCacheManager.clearForTest()
    }

    @Test
    fun settingsAreReadByKeyAndFallBackToTheirDefaults() {
        assertEquals("<default>", TicketGuardSettings.ticketGuardConfigVersion())
        assertEquals(7200L, TicketGuardSettings.signCacheMemoryOnlyTtlSeconds())
        TicketGuardSettings.updateSettings(
            JSONObject().put("ticket_guard_config_version", "3").put("sign_cache_memory_only_ttl_seconds", 60)
        )
        assertEquals("3", TicketGuardSettings.ticketGuardConfigVersion())
        assertEquals(60L, TicketGuardSettings.signCacheMemoryOnlyTtlSeconds())
    }

    @Test
    fun signCacheServesOnlyTheSameTicketWithinTheWhitelistedPathsTtl() {
        TicketGuardSettings.updateSettings(
            JSONObject()
                .put("sign_cache_persistent_path", JSONArray().put("/user/info"))
                .put("sign_cache_memory_only_path_prefix", JSONArray().put("/user/").put(""))
                .put("sign_cache_memory_only_ttl_seconds", 100)
        )
        // "/user/info" matches both the persistent list and the "/user/" prefix, and the
        // persistent mode wins.
        assertEquals(CacheConfigType.PERSISTENT, SignCacheManager.getPathCacheMode("/user/info"))
        assertEquals(CacheConfigType.MEM_ONLY, SignCacheManager.getPathCacheMode("/user/feed"))
        assertEquals(CacheConfigType.NONE, SignCacheManager.getPathCacheMode("/other"))

        val mode = CacheConfigType.MEM_ONLY
        // Stores a TEE sign, with no REE sign, at time 1000. With the TTL of 100 set above, it
        // expires after 1100.
        SignCacheManager.updateCache("/user/feed", mode, "t1", 1000L, "tee", null, "hmac")
        // At 1050, 50 seconds after storing, the same ticket hits in memory. Only TEE is reported
        // because the REE value was stored as null.
        val hit = SignCacheManager.tryHit("/user/feed", mode, "t1", true, true, false, 1050L)
        assertTrue(hit is CacheHitResult.Hit)
        assertEquals("tee", hit.teeSignBase64)
        assertNull(hit.reeSignBase64)
        assertEquals(CacheSignType.TEE, hit.cacheSignTypes)
        assertEquals(CacheHitType.MEMORY, hit.cacheHitType)

        // At 1101, 101 seconds after storing, the 100-second TTL has passed and the lookup misses.
        assertTrue(SignCacheManager.tryHit("/user/feed", mode, "t1", true, false, false, 1101L) is CacheHitResult.Miss)
        SignCacheManager.updateCache("/user/feed", mode, "t1", 1000L, "tee", null, null)
        // The entry is kept for ticket "t1", so "t2" misses even 1 second after storing.
        assertTrue(SignCacheManager.tryHit("/user/feed", mode, "t2", true, false, false, 1001L) is CacheHitResult.Miss)
        // The same ticket inside the TTL still misses once the entry was rewritten without its
        // last value and looked up with these flags. Ticket and time alone do not make a hit.
        assertTrue(SignCacheManager.tryHit("/user/feed", mode, "t1", true, false, false, 1001L) is CacheHitResult.Miss)
    }

    @Test
    fun requestContextParamsMaskTokensAndReportKeyStepResults() {
        val context = RequestContext()
        // A 35-character token keeps its first 10 and last 10 characters, and the middle 15 become
        // five stars.
        context.addedToken = "a".repeat(10) + "b".repeat(15) + "c".repeat(10)
        // The 5-character token is masked completely as five stars.
        context.requestToken = "short"
        context.teeKeyInfo.createKeyResult = TimedResult(false, IllegalStateException("no keystore"), 5L)
        val json = JSONObject()
        appendRequestContextParams(json, context)
        assertEquals("aaaaaaaaaa*****cccccccccc", json.getString("added_token"))
        assertEquals("*****", json.getString("request_token"))
        // The error description is the exception's toString. A key step with no recorded result
        // reports an empty string.
        assertEquals("java.lang.IllegalStateException: no keystore", json.getString("tee_create_error_desc"))
        assertEquals("", json.getString("ree_create_key_error"))
    }
}
