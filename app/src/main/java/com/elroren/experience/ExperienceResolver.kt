/*
 * Stores the app engine choice in private SharedPreferences and combines a stored emergency
 * decision with the active rollout engine to produce a resolution. Rollout state is a versioned
 * JSON record holding an active engine and a pending engine. stageRemoteDecision writes pending,
 * activateStagedRemoteDecision promotes it and clears legacy keys, and activateRemoteDecision sets
 * active directly. Rollout reads and writes hold one companion-wide lock. Unreadable cache entries
 * are logged, flagged in ExperienceResolverDiagnostics and replaced by defaults instead of being
 * thrown.
 */
package com.elroren.experience

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.elroren.launcher.AppExperienceOverride
import org.json.JSONObject

class ExperienceResolver(
    context: Context,
) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Returns null when there is neither a valid emergency decision nor an active rollout engine,
     * which leaves the default choice to the caller.
     */
    internal fun resolveImmediate(nowMillis: Long = System.currentTimeMillis()): ExperienceResolution? {
        // The stored override is still read, but overrides are not honoured in this build.
        debugOverride()
        return resolveExperience(AppExperienceOverride.FOLLOW, emergencyDecision(), rolloutRecord().active, nowMillis)
    }

    /** Convenience accessor; call [resolveImmediate] when the absence of a normal decision matters. */
    fun resolve(nowMillis: Long = System.currentTimeMillis()): AppEngine =
        resolveImmediate(nowMillis)?.engine ?: AppEngine.IONIC

    internal fun updateDebugOverride(override: AppExperienceOverride) {
        // Always throws; nothing in this class writes KEY_DEBUG_OVERRIDE, so the stored override
        // can only come from elsewhere.
        throw IllegalStateException("Experience override is unavailable for this build")
    }

    internal fun currentDebugOverride(): AppExperienceOverride = debugOverride()

    /**
     * Sets the active engine and drops any staged one in a single commit, so a later promotion has
     * nothing to apply.
     */
    fun activateRemoteDecision(engine: AppEngine) {
        synchronized(rolloutLock) {
            writeRolloutRecord(rolloutRecord().copy(active = engine, pending = null), operation = "activate")
        }
    }

    /**
     * Keeps the active engine and overwrites any earlier pending value. The staged engine affects
     * resolution only after activateStagedRemoteDecision.
     */
    fun stageRemoteDecision(engine: AppEngine) {
        synchronized(rolloutLock) {
            writeRolloutRecord(
                record = rolloutRecord().copy(pending = engine),
                operation = "stage",
            )
        }
    }

    /** Atomically promotes rollout state and eagerly removes legacy engine caches. */
    fun activateStagedRemoteDecision() {
        synchronized(rolloutLock) {
            // rolloutRecord() synchronizes on the same lock, which is fine because JVM monitors
            // are reentrant, so the read and the write form one guarded step.
            val record = rolloutRecord()
            val editor = preferences.edit()
            // With nothing staged, the record is left as it is, but the legacy keys are still
            // removed in the same commit.
            if (record.pending != null) {
                editor.putString(KEY_ROLLOUT_RECORD, encodeRolloutRecord(record.promotePending()))
            }
            editor
                .remove("${LEGACY_REMOTE_PREFIX}_engine")
                .remove("${LEGACY_REMOTE_PREFIX}_version")
                .remove("${LEGACY_REMOTE_PREFIX}_expires_at")
                .remove("${LEGACY_PENDING_REMOTE_PREFIX}_engine")
                .remove("${LEGACY_PENDING_REMOTE_PREFIX}_version")
                .remove("${LEGACY_PENDING_REMOTE_PREFIX}_expires_at")
            // commit() writes synchronously and returns false on a failed disk write, which is
            // reported under the "promote" operation.
            if (!editor.commit()) reportPersistenceFailure("promote")
        }
    }

    /**
     * A null decision clears all three emergency keys through apply(), which writes asynchronously
     * and reports no failure. A non-null decision is committed synchronously.
     */
    fun cacheEmergencyDecision(decision: ExperienceDecision?) {
        if (decision == null) {
            preferences.edit()
                .remove("${EMERGENCY_PREFIX}_engine")
                .remove("${EMERGENCY_PREFIX}_version")
                .remove("${EMERGENCY_PREFIX}_expires_at")
                .apply()
        } else {
            writeEmergencyDecision(decision)
        }
    }

    private fun debugOverride(): AppExperienceOverride =
        runCatching {
            // A missing key defaults to FOLLOW's wire value, and any stored string that from()
            // cannot map also becomes FOLLOW.
            AppExperienceOverride.from(
                preferences.getString(KEY_DEBUG_OVERRIDE, AppExperienceOverride.FOLLOW.wireValue),
            ) ?: AppExperienceOverride.FOLLOW
        }.getOrElse { error ->
            reportCacheReadFailure(cache = KEY_DEBUG_OVERRIDE, error = error)
            AppExperienceOverride.FOLLOW
        }

    private fun emergencyDecision(): ExperienceDecision? =
        runCatching {
            // Without a recognizable engine there is no emergency decision. Version and expiry
            // default to 0 when their keys are missing.
            val engine = AppEngine.from(preferences.getString("${EMERGENCY_PREFIX}_engine", null))
                ?: return@runCatching null
            ExperienceDecision(
                engine = engine,
                configVersion = preferences.getLong("${EMERGENCY_PREFIX}_version", 0L),
                expiresAtMillis = preferences.getLong("${EMERGENCY_PREFIX}_expires_at", 0L),
            )
        }.getOrElse { error ->
            reportCacheReadFailure(cache = "emergency", error = error)
            null
        }

    private fun rolloutRecord(): ExperienceRolloutRecord = synchronized(rolloutLock) {
        // A missing entry or a different schema version yields an empty record. Malformed JSON or
        // a bad engine field counts as corruption: it is reported and the entry is deleted.
        runCatching {
            val payload = preferences.getString(KEY_ROLLOUT_RECORD, null)
                ?: return@runCatching ExperienceRolloutRecord()
            val json = JSONObject(payload)
            if (json.optInt("version", 0) != ROLLOUT_SCHEMA_VERSION) {
                return@runCatching ExperienceRolloutRecord()
            }
            ExperienceRolloutRecord(
                active = json.stringEngineOrNull("active"),
                pending = json.stringEngineOrNull("pending"),
            )
        }.getOrElse { error ->
            reportCacheReadFailure(cache = "rollout", error = error)
            // Deleting the corrupt entry means later reads start from an empty record instead of
            // failing on the same payload again.
            if (!preferences.edit().remove(KEY_ROLLOUT_RECORD).commit()) {
                reportPersistenceFailure("discard_corrupt")
            }
            ExperienceRolloutRecord()
        }
    }

    private fun writeRolloutRecord(
        record: ExperienceRolloutRecord,
        operation: String,
    ) {
        if (!preferences.edit()
                .putString(KEY_ROLLOUT_RECORD, encodeRolloutRecord(record))
                .commit()
        ) {
            reportPersistenceFailure(operation)
        }
    }

    /**
     * Null engines are left out, which matches stringEngineOrNull reading an absent key as null.
     * The schema version is always written.
     */
    private fun encodeRolloutRecord(record: ExperienceRolloutRecord): String =
        JSONObject()
            .put("version", ROLLOUT_SCHEMA_VERSION)
            .apply {
                record.active?.let { put("active", it.wireValue) }
                record.pending?.let { put("pending", it.wireValue) }
            }
            .toString()

    private fun JSONObject.stringEngineOrNull(key: String): AppEngine? =
        if (!has(key)) {
            null
        } else {
            // A present key holding a non-string, including JSON null, or an unknown engine name
            // throws, and rolloutRecord treats that as corruption.
            val value = get(key) as? String
                ?: throw IllegalStateException("Rollout field $key must be a string")
            AppEngine.from(value)
                ?: throw IllegalStateException("Unknown rollout engine for $key")
        }

    private fun writeEmergencyDecision(decision: ExperienceDecision) {
        if (!preferences.edit()
                .putString("${EMERGENCY_PREFIX}_engine", decision.engine.wireValue)
                .putLong("${EMERGENCY_PREFIX}_version", decision.configVersion)
                .putLong("${EMERGENCY_PREFIX}_expires_at", decision.expiresAtMillis)
                .commit()
        ) {
            reportPersistenceFailure("emergency")
        }
    }

    private fun reportCacheReadFailure(
        cache: String,
        error: Throwable,
    ) {
        // Only the latest kind is kept. Each read failure logs fallback=ionic, whichever cache
        // failed.
        ExperienceResolverDiagnostics.markCacheError("cache_corrupt")
        Log.e(
            TAG,
            "event=resolve_app_engine platform=android outcome=error " +
                "error_kind=cache_corrupt cache=$cache fallback=ionic",
            error,
        )
    }

    private fun reportPersistenceFailure(operation: String) {
        ExperienceResolverDiagnostics.markCacheError("cache_write")
        Log.e(
            TAG,
            "event=resolve_app_engine platform=android outcome=error " +
                "error_kind=cache_write operation=$operation",
        )
    }

    private companion object {
        const val TAG = "ExperienceResolver"
        const val PREFERENCES_NAME = "coze_app_experience"
        const val KEY_DEBUG_OVERRIDE = "debug_override"
        const val KEY_ROLLOUT_RECORD = "rollout_record"
        const val ROLLOUT_SCHEMA_VERSION = 1
        const val LEGACY_REMOTE_PREFIX = "remote"
        const val EMERGENCY_PREFIX = "emergency"
        const val LEGACY_PENDING_REMOTE_PREFIX = "pending_remote"
        /**
         * This lock is static, so every ExperienceResolver instance shares it and rollout
         * read-modify-write cycles never interleave across instances.
         */
        val rolloutLock = Any()
    }
}
