/*
 * Caches recently produced TEE, REE and HMAC signature strings per request path, so a caller can
 * reuse them while the ticket is unchanged and the signing timestamp is within a TTL taken from
 * settings. Entries live in a concurrent in-memory map. For paths on the persistent whitelist,
 * entries are also written to SharedPreferences as newline-joined strings and read back when
 * memory misses. updateCache stores or merges signs, and tryHit returns only the requested signs
 * that are not blacklisted. onVerifyResult strips signs whose verify error codes are configured,
 * blacklists those types for the path and drives a throttled cleanup of expired memory and SP
 * entries.
 */
package com.bytedance.android.sdk.bdticketguard

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs

internal object SignCacheManager {
    private const val TAG = "SignCacheManager"
    /**
     * Every SP key is this prefix followed by the raw path; periodicCleanup strips the prefix to
     * get the path back and match it against the memory map.
     */
    private const val SP_NAME = "sp_TicketGuardShortTermSignCache"
    private const val SP_ENTRY_KEY_PREFIX = "short_term_sign_cache_v1_"

    // For test.
    @Volatile
    @VisibleForTesting
    internal var sharedPreferencesForTest: SharedPreferences? = null

    /**
     * One cached record per path. A sign field is null when it was absent, empty or excluded by
     * blacklist or enable flags. Data-class equality lets the conditional remove(path, entry)
     * calls drop only the exact instance that was read.
     */
    data class Entry(
        val ticket: String,
        val timestampSec: Long,
        val teeSignBase64: String?,
        val reeSignBase64: String?,
        val hmacSignBase64: String?,
        val persisted: Boolean, // if true, means currently or previously persisted entry on SP, can be used to clean SP.
    )

    /**
     * Keyed by request path. Removals use remove(key, value), so an entry replaced concurrently by
     * updateCache is not dropped by a caller that saw an older one.
     */
    private val cacheByPath = ConcurrentHashMap<String, Entry>()

    /**
     * Per-path bitmask of sign types that failed verification, merged with + and only cleared by
     * clearForTest. It is consulted only while the evict-on-fail setting is on.
     */
    private val blacklistedCacheTypesByPath = ConcurrentHashMap<String, CacheSignType>()

    /**
     * For test to fake elapsedRealTimeMs.
     */
    internal var elapsedRealtimeProvider: () -> Long = { SystemClock.elapsedRealtime() }

    /** Elapsed time of last periodic cleanup */
    private val lastCleanupElapsedMs: AtomicLong = AtomicLong(0L)

    /**
     * True if any sign cache type is enabled via settings.
     */
    private fun isSignCacheEnabled(): Boolean {
        // The setting is a bitmask of sign types, so any nonzero value means at least one type is
        // enabled.
        return TicketGuardSettings.enabledSignCacheTypes() != 0
    }

    /**
     * Looks in memory first and falls back to SP only for persistent-mode requests that include a
     * persistable type. It then rejects ticket mismatches and TTL expiry, and returns a Hit that
     * carries only signs that were requested, are not blacklisted and are non-empty. Each Miss
     * carries a reason string for the caller.
     */
    fun tryHit(
        path: String,
        cacheConfigType: CacheConfigType,
        ticket: String,
        needTee: Boolean,
        needRee: Boolean,
        needHmac: Boolean,
        nowTimestampSec: Long
    ): CacheHitResult {
        // Miss with cache config type
        fun miss(reason: String): CacheHitResult {
            return CacheHitResult.Miss(cacheConfigType, reason)
        }

        // With nothing requested there is nothing to return, so the lookup is skipped before any
        // settings are read.
        if (!needTee && !needRee && !needHmac) {
            return miss("no sign needed")
        }

        if (cacheConfigType == CacheConfigType.NONE) {
            return miss("cache config is none")
        }

        // needPersist is true only in PERSISTENT mode and only if at least one requested type is
        // in the persist mask. Otherwise SP is never read, even for a persistent path.
        val persistTypes = CacheSignType(TicketGuardSettings.enableSignCachePersistTypes())
        val needPersist = (cacheConfigType == CacheConfigType.PERSISTENT) &&
            ((needTee && persistTypes.has(CacheSignType.TEE)) ||
                (needRee && persistTypes.has(CacheSignType.REE)) ||
                (needHmac && persistTypes.has(CacheSignType.HMAC)))

        // getCacheTtlSec returns 0 for any mode except PERSISTENT and MEM_ONLY, and a non-positive
        // setting also ends up here as a miss.
        val ttlSec = getCacheTtlSec(cacheConfigType)
        if (ttlSec <= 0L) {
            return miss("ttl sec is invalid")
        }

        var entry = cacheByPath[path]
        var spHitResult = "Cache config type is not persistent"
        var cameFromSp = false
        // SP is read only when memory has no entry. A memory entry is never refreshed from SP.
        if (entry == null && cacheConfigType == CacheConfigType.PERSISTENT && needPersist) {
            val (spEntry, ret) = loadFromSpAndFillMemoryIfNeeded(path, ticket, nowTimestampSec, ttlSec)
            entry = spEntry
            cameFromSp = (spEntry != null)
            spHitResult = ret
        }

        if (entry == null) {
            return miss("no matching cache entry, spHitResult: $spHitResult")
        }

        // A different ticket makes the entry unusable. The SP copy is deleted only if this call
        // removed that same instance and the entry was marked persisted.
        if (entry.ticket != ticket) {
            val removed = cacheByPath.remove(path, entry)
            if (cacheConfigType == CacheConfigType.PERSISTENT && removed && entry.persisted) {
                removeSpEntry(path)
            }
            return miss("ticket mismatch")
        }

        // Note: if mode.ttl changes, ttlSec will be different as the comparison will not pass.
        if (abs(nowTimestampSec - entry.timestampSec) > ttlSec) {
            val removed = cacheByPath.remove(path, entry)
            if (cacheConfigType == CacheConfigType.PERSISTENT && removed && entry.persisted) {
                removeSpEntry(path)
            }
            return miss("ttl expired")
        }

        // Return only the requested signs, and decide type with filtered available signs.
        var hitType = CacheSignType.NONE
        // A type counts as hit only if it was requested, is not blacklisted for this path and has
        // a non-empty stored value.
        val teeHit = needTee && !isCacheTypeBlacklisted(path, CacheSignType.TEE) && !entry.teeSignBase64.isNullOrEmpty()
        val reeHit = needRee && !isCacheTypeBlacklisted(path, CacheSignType.REE) && !entry.reeSignBase64.isNullOrEmpty()
        val hmacHit = needHmac && !isCacheTypeBlacklisted(path, CacheSignType.HMAC) && !entry.hmacSignBase64.isNullOrEmpty()
        if (teeHit) {
            hitType += CacheSignType.TEE
        }
        if (reeHit) {
            hitType += CacheSignType.REE
        }
        if (hmacHit) {
            hitType += CacheSignType.HMAC
        }
        if (hitType == CacheSignType.NONE) {
            return miss("no sign cache hit")
        }

        // A partial hit is possible. If TEE and REE are requested but only TEE is stored, the Hit
        // carries TEE with REE null, and cacheSignTypes tells the caller which types were served.
        return CacheHitResult.Hit(
            timestampSec = entry.timestampSec,
            teeSignBase64 = if (teeHit) entry.teeSignBase64 else null,
            reeSignBase64 = if (reeHit) entry.reeSignBase64 else null,
            hmacSignBase64 = if (hmacHit) entry.hmacSignBase64 else null,
            cacheHitType = if (cameFromSp) CacheHitType.SP else CacheHitType.MEMORY,
            cacheSignTypes = hitType,
            cacheConfigType = cacheConfigType,
        )
    }

    // TODO TESTME
    /**
     * Update cache entry with all provided signs.
     *
     * Blacklisted or disabled sign types are excluded from cache storage. Persistent cache only
     * persists whitelisted sign types when current mode is PERSISTENT.
     */
    fun updateCache(
        path: String,
        mode: CacheConfigType,
        ticket: String,
        timestampSec: Long,
        teeSignBase64: String?,
        reeSignBase64: String?,
        hmacSignBase64: String?,
        enableTeeCache: Boolean = true,
        enableReeCache: Boolean = true,
        enableHmacCache: Boolean = true
    ) {
        // Nothing is cached for paths outside both whitelists or with a non-positive TTL. The TTL
        // value itself is only checked here; expiry is enforced on read and in cleanup.
        if (mode == CacheConfigType.NONE) {
            return
        }

        val ttlSec = getCacheTtlSec(mode)
        if (ttlSec <= 0L) {
            return
        }

        // Filter blacklisted sign types first; all subsequent branches operate on effective signs.
        val allowTee = enableTeeCache && !isCacheTypeBlacklisted(path, CacheSignType.TEE)
        // Each allow flag combines the caller's enable flag with the path blacklist. Every later
        // step uses these flags, so blacklisted signs are never stored.
        val allowRee = enableReeCache && !isCacheTypeBlacklisted(path, CacheSignType.REE)
        val allowHmac = enableHmacCache && !isCacheTypeBlacklisted(path, CacheSignType.HMAC)
        // If no allowed, non-empty sign is present, the call leaves both memory and SP untouched,
        // including any existing entry.
        val hasAnyAllowedSignInput =
            (allowTee && !teeSignBase64.isNullOrEmpty()) ||
            (allowRee && !reeSignBase64.isNullOrEmpty()) ||
            (allowHmac && !hmacSignBase64.isNullOrEmpty())
        if (!hasAnyAllowedSignInput) {
            return
        }

        val persistTypes = CacheSignType(TicketGuardSettings.enableSignCachePersistTypes())
        // SP is written only if at least one stored sign's type is in the persist mask. Signs of
        // other types still travel in the same SP record.
        val needPersist = (mode == CacheConfigType.PERSISTENT) && (
            (allowTee && !teeSignBase64.isNullOrEmpty() && persistTypes.has(CacheSignType.TEE)) ||
                (allowRee && !reeSignBase64.isNullOrEmpty() && persistTypes.has(CacheSignType.REE)) ||
                (allowHmac && !hmacSignBase64.isNullOrEmpty() && persistTypes.has(CacheSignType.HMAC))
            )

        var isCacheUpdated = false
        // A different ticket or timestamp replaces the old entry wholesale, dropping its signs. A
        // matching ticket and timestamp is merged into the old entry. isCacheUpdated records
        // whether anything changed, so SP is rewritten only then.
        val finalEntry = cacheByPath.compute(path) { _, oldEntry ->
            if (oldEntry == null || oldEntry.ticket != ticket || oldEntry.timestampSec != timestampSec) {
                isCacheUpdated = true
                Entry(
                    ticket = ticket,
                    timestampSec = timestampSec,
                    teeSignBase64 = if (allowTee && !teeSignBase64.isNullOrEmpty()) teeSignBase64 else null,
                    reeSignBase64 = if (allowRee && !reeSignBase64.isNullOrEmpty()) reeSignBase64 else null,
                    hmacSignBase64 = if (allowHmac && !hmacSignBase64.isNullOrEmpty()) hmacSignBase64 else null,
                    persisted = needPersist && mode == CacheConfigType.PERSISTENT,
                )
            } else {
                // Same ticket & timestamp is a full-key dedupe: do nothing.
                if (oldEntry.teeSignBase64 == teeSignBase64 &&
                    oldEntry.reeSignBase64 == reeSignBase64 &&
                    oldEntry.hmacSignBase64 == hmacSignBase64) {
                    // Returning the same instance keeps the map unchanged, and isCacheUpdated
                    // stays false, so no SP write happens.
                    return@compute oldEntry
                }
                // Same ticket & timestamp but different signature.
                isCacheUpdated = true
                // In a merge, an allowed but empty new sign keeps the old value, and a disallowed
                // type is cleared. persisted stays true once set, so later SP cleanup still finds
                // the record.
                oldEntry.copy(
                    teeSignBase64 = if (allowTee) {
                        if (!teeSignBase64.isNullOrEmpty()) {
                            teeSignBase64
                        } else {
                            oldEntry.teeSignBase64
                        }
                    } else {
                        // Explicitly clear blacklisted sign in cache entry while preserving
                        // entry metadata (ticket/timestamp/persisted) for subsequent merges.
                        null
                    },
                    reeSignBase64 = if (allowRee) {
                        if (!reeSignBase64.isNullOrEmpty()) {
                            reeSignBase64
                        } else {
                            oldEntry.reeSignBase64
                        }
                    } else {
                        // Explicitly clear blacklisted sign in cache entry while preserving
                        // entry metadata (ticket/timestamp/persisted) for subsequent merges.
                        null
                    },
                    hmacSignBase64 = if (allowHmac) {
                        if (!hmacSignBase64.isNullOrEmpty()) {
                            hmacSignBase64
                        } else {
                            oldEntry.hmacSignBase64
                        }
                    } else {
                        // Explicitly clear blacklisted sign in cache entry while preserving
                        // entry metadata (ticket/timestamp/persisted) for subsequent merges.
                        null
                    },
                    persisted = oldEntry.persisted || (needPersist && mode == CacheConfigType.PERSISTENT),
                )
            }
        }
        // The record written is the whole entry returned by compute, including signs kept from the
        // old entry.
        if (mode == CacheConfigType.PERSISTENT && needPersist && isCacheUpdated) {
            persistToSpIfNeeded(path, finalEntry)
        }
    }

    // Evicts failed signs from the cached entry and blacklists their types for the path.
    fun onVerifyResult(path: String, signTimestamp: Long, teeResult: String, reeResult: String) {
        // Blacklisting runs only when sign caching is enabled and the evict-on-fail setting is on;
        // early returns still reach the cleanup in finally.
        if (!isSignCacheEnabled()) {
            return
        }

        try {
            if (!TicketGuardSettings.enableSignCacheEvictOnFail()) {
                return
            }

            // 1. Check if the verify result is fail.
            var blacklistedTypes = CacheSignType.NONE
            // Each result matches only by exact membership in its configured code list. A REE
            // failure blacklists both REE and HMAC, because one code list covers both.
            val teeVerifyFailed = teeResult in TicketGuardSettings.signCacheVerifyFailBlacklistErrorCodesTee()
            val reeVerifyFailed = reeResult in TicketGuardSettings.signCacheVerifyFailBlacklistErrorCodesReeHmac()
            if (teeVerifyFailed) {
                blacklistedTypes += CacheSignType.TEE
            }
            if (reeVerifyFailed) {
                blacklistedTypes += CacheSignType.REE
                blacklistedTypes += CacheSignType.HMAC
            }

            // 2. Check if path is eligible for short-term cache.
            val mode = getPathCacheMode(path)
            // Paths outside the whitelists are not blacklisted, and neither are results that match
            // no configured code.
            if (mode == CacheConfigType.NONE || blacklistedTypes == CacheSignType.NONE) {
                return
            }

            // 3. Update cache entry and remove failed sign(s).
            val finalEntry = cacheByPath.computeIfPresent(path) { _, oldEntry ->
                val updatedEntry = oldEntry.copy(
                    teeSignBase64 = if (blacklistedTypes.has(CacheSignType.TEE)) null else oldEntry.teeSignBase64,
                    reeSignBase64 = if (blacklistedTypes.has(CacheSignType.REE)) null else oldEntry.reeSignBase64,
                    hmacSignBase64 = if (blacklistedTypes.has(CacheSignType.HMAC)) null else oldEntry.hmacSignBase64,
                )

                // Returning null from computeIfPresent removes the mapping, so an entry with no
                // remaining sign disappears from memory.
                if (updatedEntry.teeSignBase64.isNullOrEmpty()
                    && updatedEntry.reeSignBase64.isNullOrEmpty()
                    && updatedEntry.hmacSignBase64.isNullOrEmpty()
                ) {
                    null
                } else {
                    updatedEntry
                }
            }
            // A null result deletes the SP record, which also happens when memory held no entry
            // for the path. A surviving persisted entry is rewritten without the failed signs.
            if (mode == CacheConfigType.PERSISTENT && (finalEntry == null || finalEntry.persisted)) {
                persistToSpIfNeeded(path, finalEntry)
            }

            TGLog.i(TAG, "onVerifyResult, path: $path, teeResult: $teeResult, reeResult: $reeResult, typesToBlacklist: $blacklistedTypes, mode: $mode")

            // The new types are merged into any earlier mask, so a path's blacklist only grows.
            blacklistedCacheTypesByPath.compute(path) { _, oldMask ->
                if (oldMask == null) blacklistedTypes else oldMask + blacklistedTypes
            }
        } finally {
            // signTimestamp serves as the current time in seconds for TTL checks during cleanup.
            maybePeriodicCleanup(elapsedRealtimeProvider(), signTimestamp)
        }
    }

    /* ----------------------------- SP ----------------------------- */

    private val realSp: SharedPreferences? by lazy {
        // Resolved on first access through the framework's application context, then reused for
        // every later call.
        TicketGuardInnerFrameWork.applicationContext?.applicationContext?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    private fun getSp(): SharedPreferences? {
        // A test-injected instance takes precedence over the real file.
        return sharedPreferencesForTest ?: realSp
    }

    /**
     * Returns the parsed entry and an empty reason on success, or null and a reason on failure.
     * Every malformed, expired or ticket-mismatched record is deleted from SP as it is read.
     */
    private fun loadFromSpAndFillMemoryIfNeeded(
        path: String,
        ticket: String,
        nowTimestampSec: Long,
        ttlSec: Long
    ): Pair<Entry?, String> {
        val sp = getSp() ?: return Pair(null, "sp is null")
        // These values are validated here so that a zero or negative clock does not pass the TTL
        // comparison below.
        if (ttlSec <= 0L || nowTimestampSec <= 0L) {
            TGLog.e(TAG, "loadFromSpAndFillMemoryIfNeeded [FAIL], ttlSec or nowTimestampSec is invalid, path: $path, ttlSec: $ttlSec, nowTimestampSec: $nowTimestampSec")
            return Pair(null, "ttlSec or nowTimestampSec is invalid")
        }

        val key = encodeSpKey(path)
        val raw = sp.getString(key, null) ?: return Pair(null, "cache key not found in sp")

        // Format: ticket + '\n' + timestampSec + '\n' + teeSign + '\n' + reeSign + '\n' + hmacSign
        val parts = raw.split('\n')
        // A record must split into exactly five parts. For example, "t\n1000\nA\n\nH" yields
        // ticket t, timestamp 1000, TEE A, REE null and HMAC H. A field containing a newline
        // changes the count, and the record is then discarded.
        if (parts.size != 5) {
            sp.edit().remove(key).apply()
            return Pair(null, "cache has incorrect size")
        }

        val ticketOnSp = parts[0]
        // An unparsable timestamp becomes -1 and is rejected by the check below.
        val timestampOnSp = parts[1].toLongOrNull() ?: -1L
        if (ticketOnSp.isEmpty() || timestampOnSp <= 0L) {
            sp.edit().remove(key).apply()
            return Pair(null, "cache has empty ticket or timestampSec")
        }

        // TTL is checked before the ticket, so an expired record is removed regardless of which
        // ticket it holds.
        if (abs(nowTimestampSec - timestampOnSp) > ttlSec) {
            sp.edit().remove(key).apply()
            return Pair(null, "cache ttl expired")
        }

        if (ticketOnSp != ticket) {
            // Ticket has changed, remove the stale SP entry.
            sp.edit().remove(key).apply()
            return Pair(null, "ticket has changed")
        }

        val entry = Entry(
            ticket = ticketOnSp,
            timestampSec = timestampOnSp,
            teeSignBase64 = parts[2].ifEmpty { null },
            reeSignBase64 = parts[3].ifEmpty { null },
            hmacSignBase64 = parts[4].ifEmpty { null },
            persisted = true,
        )
        // The entry is copied into memory, so later lookups hit memory; tryHit reports SP only for
        // this call.
        cacheByPath[path] = entry
        return Pair(entry, "")
    }

    private fun persistToSpIfNeeded(path: String, entry: Entry?) {
        val sp = getSp() ?: return
        if (entry == null) {
            removeSpEntry(path)
            return
        }

        // Null signs are written as empty strings, which the loader turns back into null through
        // ifEmpty.
        val rawBuilder = try {
            StringBuilder()
                .append(entry.ticket)
                .append('\n')
                .append(entry.timestampSec)
                .append('\n')
                .append(entry.teeSignBase64 ?: "")
                .append('\n')
                .append(entry.reeSignBase64 ?: "")
                .append('\n')
                .append(entry.hmacSignBase64 ?: "")
        } catch (t: Throwable) {
            // Robustness: swallow exception.
            return
        }

        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        sp.edit().putString(encodeSpKey(path), rawBuilder.toString()).apply()
    }

    private fun removeSpEntry(path: String) {
        val sp = getSp() ?: return
        sp.edit().remove(encodeSpKey(path)).apply()
    }

    /**
     * The path is used verbatim, so two paths map to one key only if they are equal.
     */
    private fun encodeSpKey(path: String): String {
        return SP_ENTRY_KEY_PREFIX + path
    }

    /* ----------------------------- TTL / cleanup ----------------------------- */

    private fun getCacheTtlSec(mode: CacheConfigType): Long {
        // Callers treat 0 or less as caching disabled for that mode.
        return when (mode) {
            CacheConfigType.PERSISTENT -> TicketGuardSettings.signCachePersistentCacheTtlSeconds()
            CacheConfigType.MEM_ONLY -> TicketGuardSettings.signCacheMemoryOnlyTtlSeconds()
            else -> 0L
        }
    }

    /**
     * A negative interval disables cleanup. The first call only records the time. After that,
     * cleanup runs once the interval has elapsed. For example, with interval 60000 and last 10000,
     * now 65000 is skipped and now 70000 runs.
     */
    private fun maybePeriodicCleanup(nowElapsed: Long, nowTimestampSec: Long?) {
        val interval = periodicCleanupIntervalMs
        if (interval < 0) {
            return
        }

        val last = lastCleanupElapsedMs.get()
        if (last == 0L) {
            lastCleanupElapsedMs.set(nowElapsed)
            return
        }
        if (nowElapsed - last < interval) {
            return
        }

        // compareAndSet lets only one thread claim the slot, so concurrent callers do not run
        // cleanup twice for the same interval.
        if (lastCleanupElapsedMs.compareAndSet(last, nowElapsed)) {
            periodicCleanup(nowElapsed, nowTimestampSec)
        }
    }

    /**
     * For test to read current value.
     */
    internal val periodicCleanupIntervalMs: Long
        get() = TicketGuardSettings.signCachePeriodicCleanupIntervalMs()

    private fun periodicCleanup(nowElapsed: Long, nowTimestampSec: Long?) {
        // Clean SP if cold launch cache ttl is disabled.
        if (TicketGuardSettings.signCachePersistentCacheTtlSeconds() <= 0) {
            // With persistent TTL disabled, the whole SP file is cleared, including keys without
            // the entry prefix.
            TGLog.i(TAG, "periodicCleanup [CLEARED], cold launch cache ttl is disabled, clear SP")
            getSp()?.edit()?.clear()?.apply()
        }

        // Without a valid time, expiry cannot be judged, so only the clear above may have
        // happened.
        if (nowTimestampSec == null || nowTimestampSec <= 0) {
            TGLog.e(TAG, "periodicCleanup [FAIL], nowTimestampSec is invalid, nowTimestampSec: $nowTimestampSec")
            return
        }

        var cleared = 0
        val sp = getSp()
        val spEntriesToRemove = LinkedHashSet<String>()
        // SP records whose path has no memory entry are removed regardless of age, so only paths
        // cached in this process keep their SP record.
        sp?.all?.keys?.forEach { key ->
            if (key != null && key.startsWith(SP_ENTRY_KEY_PREFIX)) {
                val path = key.removePrefix(SP_ENTRY_KEY_PREFIX)
                // Keys still in memory cache are handled below.
                if (!cacheByPath.containsKey(path)) {
                    spEntriesToRemove.add(key)
                    cleared++
                }
            }
        }

        // Mode and TTL come from the current settings, not from the mode used when caching. An
        // entry whose path left both whitelists gets TTL 0 and is removed, and its SP record is
        // removed only if the path is still persistent.
        cacheByPath.entries.forEach { (path, entry) ->
            val mode = getPathCacheMode(path)
            val ttlSec = getCacheTtlSec(mode)
            if (ttlSec <= 0L || abs(nowTimestampSec - entry.timestampSec) > ttlSec) {
                cacheByPath.remove(path, entry)
                if (mode == CacheConfigType.PERSISTENT && entry.persisted) {
                    // Here we can simply remove as cache for the path is expired.
                    spEntriesToRemove.add(encodeSpKey(path))
                    cleared++
                }
            }
        }

        // All removals go through one editor, so they are applied together.
        sp?.edit()?.apply {
            spEntriesToRemove.forEach { remove(it) }
            apply()
        }

        TGLog.i(TAG, "periodicCleanup [CLEARED], removed $cleared entries")
    }

    // Persistent whitelist takes precedence over memory-only; each checks exact then prefix match.
    fun getPathCacheMode(path: String): CacheConfigType {
        return if (isPersistentWhitelistedPath(path)) {
            CacheConfigType.PERSISTENT
        } else if (isMemoryOnlyWhitelistedPath(path)) {
            CacheConfigType.MEM_ONLY
        } else {
            CacheConfigType.NONE
        }
    }

    private fun isMemoryOnlyWhitelistedPath(path: String): Boolean {
        // Exact matches are checked first; prefix matching is the fallback.
        if (path in TicketGuardSettings.signCacheMemoryOnlyPathExactWhitelist()) {
            return true
        }
        val whitelist = TicketGuardSettings.signCacheMemoryOnlyPathPrefixWhitelist()
        if (whitelist.isEmpty()) {
            return false
        }
        for (prefix in whitelist) {
            // Empty prefixes are skipped, since every path starts with an empty string and would
            // otherwise match.
            if (prefix.isNotEmpty() && path.startsWith(prefix)) {
                return true
            }
        }
        return false
    }

    private fun isPersistentWhitelistedPath(path: String): Boolean {
        if (path in TicketGuardSettings.signCachePersistentPathExactWhitelist()) {
            return true
        }
        val whitelist = TicketGuardSettings.signCachePersistentPathPrefixWhitelist()
        if (whitelist.isEmpty()) {
            return false
        }
        for (prefix in whitelist) {
            // Same matching as the memory-only list, with empty prefixes skipped for the same
            // reason.
            if (prefix.isNotEmpty() && path.startsWith(prefix)) {
                return true
            }
        }
        return false
    }

    @VisibleForTesting
    internal fun cacheSizeForTest(): Int = cacheByPath.size

    @VisibleForTesting
    internal fun clearForTest() {
        // Only in-memory state and the cleanup clock are reset; SP contents are left as they are.
        cacheByPath.clear()
        blacklistedCacheTypesByPath.clear()
        lastCleanupElapsedMs.set(0L)
    }

    private fun isCacheTypeBlacklisted(path: String, target: CacheSignType): Boolean {
        // While the setting is off, recorded blacklists are kept but ignored, so they apply again
        // if it is turned back on.
        if (!TicketGuardSettings.enableSignCacheEvictOnFail()) {
            return false
        }
        return blacklistedCacheTypesByPath[path]?.has(target) == true
    }
}
