/*
 * Fetches the signed-in user's daily-login and new-user point rewards, and skips the request for a
 * day once that day's reward was marked presented, with days counted in a fixed time zone.
 * getActivityReward compares the stored last-checked date with today. If they differ, it calls the
 * incentive API, keeps positive point amounts and pairs them with display settings taken from
 * fresh commerce settings, then a per-user cached copy, then defaults. markPresented writes the
 * reward's date, which the next getActivityReward compares against. The settings cache is a
 * mutex-guarded single-user memory slot backed by the key-value store; its failures are reported
 * rather than failing the reward.
 */
package com.elroren.data.commerce

import com.elroren.api.flow_marketplace_incentive.ApiActivityType
import com.elroren.api.flow_marketplace_incentive.ApiPublicActivityRewardRequest
import com.elroren.api.flow_marketplace_incentive.FlowMarketplaceIncentiveApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.ActivityReward
import com.elroren.domain.commerce.ActivityRewardPoint
import com.elroren.domain.commerce.ActivityRewardSetting
import com.elroren.domain.commerce.ActivityRewardType
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

internal const val ENABLE_DAILY_CHECK_CACHE = true

public class CozeActivityRewardRepository(
    private val api: FlowMarketplaceIncentiveApi,
    private val appSettingsRepository: AppSettingsRepository,
    private val userInfoProvider: suspend () -> Result<UserInfo>,
    private val keyValueStore: CozeKeyValueStore?,
    private val currentTimeMillis: () -> Long,
    private val enableDailyCheckCache: Boolean = true,
    private val apiErrorMapper: ApiErrorMapper = ApiErrorMapper(),
    private val settingsFallbackReporter: ActivityRewardSettingsFallbackReporter =
        ActivityRewardSettingsFallbackReporter.None,
    private val technicalReporter: ActivityRewardTechnicalReporter = NoopActivityRewardTechnicalReporter,
) {
    /**
     * Memory cache entry tagged with the user id, so loadCachedSetting returns a remembered
     * setting only to the same user.
     */
    private data class CachedActivityRewardSetting(
        val userId: String,
        val setting: ActivityRewardSetting,
    )

    /**
     * Holds at most one user's setting; it is read and written only under settingCacheMutex.
     */
    private var cachedSetting: CachedActivityRewardSetting? = null

    private val settingCacheMutex = Mutex()

    /**
     * Writes the schema version plus each setting string under the same keys decodeSetting
     * requires.
     */
    private fun toCacheJson(setting: ActivityRewardSetting): JsonObject = buildJsonObject {
        put("schemaVersion", ActivityRewardSettingsSchemaVersion)
        put("claimButtonText", setting.claimButtonText)
        put("dailyPopupMessageTitle", setting.dailyPopupMessageTitle)
        put("newUserPopupMessageTitle", setting.newUserPopupMessageTitle)
        put("newUserRewardLabel", setting.newUserRewardLabel)
        put("pointsReceivedLabel", setting.pointsReceivedLabel)
        put("pointsUnit", setting.pointsUnit)
        put("rewardLabel", setting.rewardLabel)
        put("iosTitle", setting.iosTitle)
        put("androidTitle", setting.androidTitle)
        put("iosNewUserTitle", setting.iosNewUserTitle)
        put("androidNewUserTitle", setting.androidNewUserTitle)
        put("iosMessage", setting.iosMessage)
        put("androidMessage", setting.androidMessage)
        put("iosNewUserMessage", setting.iosNewUserMessage)
        put("androidNewUserMessage", setting.androidNewUserMessage)
    }

    /**
     * Fetches the current signed-in user's eligible reward, or null when the user was already
     * checked today or no points were granted.
     */
    public suspend fun getActivityReward(): Result<ActivityReward?> = runCatching {
        // A failed user lookup fails the whole result; a blank user id yields success with null
        // and makes no request.
        val user = userInfoProvider().getOrThrow()
        val userId = user.userId.takeIf(String::isNotBlank) ?: return@runCatching null
        // Because the day boundary follows RewardTimeZone, two instants on the same UTC day can
        // map to different reward dates.
        val rewardDate = rewardDate(currentTimeMillis())

        // The stored date comes only from markPresented, so a reward that was fetched but never
        // presented is fetched again on the next call.
        if (enableDailyCheckCache) {
            val lastCheckedDate = keyValueStore?.getString(storageKey(userId))
            if (lastCheckedDate == rewardDate) return@runCatching null
        }

        // Start is reported only when a request is about to be made, after the blank-user and
        // already-checked exits.
        technicalReporter.reportSafely(
            ActivityRewardTechnicalEvent(ActivityRewardTechnicalStage.Start),
        )
        try {
            val response = api.publicActivityReward(
                ApiPublicActivityRewardRequest(
                    listOf(ApiActivityType.DailyLogin, ApiActivityType.NewUser),
                    ActivityRewardSource,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // pointNum must parse as a Long greater than zero: "0", "-5", blank or non-numeric
            // amounts drop that item, while "10" stays as 10.
            val points = response.data?.activityPoints.orEmpty().mapNotNull { item ->
                val amount = item.pointNum?.toLongOrNull()?.takeIf { it > 0L }
                    ?: return@mapNotNull null
                // A missing activity type maps to Unknown like an unrecognized one, so those
                // points are still returned.
                val type = when (item.activityType) {
                    null -> ActivityRewardType.Unknown
                    ApiActivityType.NewUser -> ActivityRewardType.NewUser
                    ApiActivityType.DailyLogin -> ActivityRewardType.DailyLogin
                    ApiActivityType.Unknown -> ActivityRewardType.Unknown
                }
                ActivityRewardPoint(type, amount)
            }
            // No positive points counts as a successful check with nothing to show; it returns
            // null without loading settings.
            if (points.isEmpty()) {
                technicalReporter.reportSafely(ActivityRewardTechnicalEvent(ActivityRewardTechnicalStage.Success))
                return@runCatching null
            }
            // The cached copy is read before the settings request so it is ready as the fallback
            // if that request fails.
            val cachedSetting = loadCachedSetting(userId)
            // getCommerceSettings can both return a failure and throw. Thrown errors are folded
            // into the same Result so the reward still goes ahead with a fallback setting, while
            // cancellation propagates.
            val commerceSettings: Result<CommerceSettings> = try {
                appSettingsRepository.getCommerceSettings()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                Result.failure(error)
            }
            // Priority is the fresh setting, then this user's cached setting, then a default
            // ActivityRewardSetting.
            val setting = commerceSettings.getOrNull()?.activityRewardSetting
                ?: cachedSetting
                ?: ActivityRewardSetting()
            val freshSetting = commerceSettings.getOrNull()?.activityRewardSetting
            if (freshSetting != null) {
                settingCacheMutex.withLock {
                    // The this qualifier is needed because the local val cachedSetting above
                    // shadows the field.
                    this.cachedSetting = CachedActivityRewardSetting(userId, freshSetting)
                }
                persistSetting(userId, freshSetting)
            }
            // A fallback is reported only when the settings call failed; a successful call with no
            // activity reward setting quietly uses the cache or the default.
            commerceSettings.exceptionOrNull()?.let { error ->
                if (error is CancellationException) throw error
                reportSettingsFallbackSafely(
                    error = error,
                    usedCachedSetting = cachedSetting != null,
                )
            }

            ActivityReward(
                userId,
                rewardDate,
                points,
                setting,
            ).also {
                technicalReporter.reportSafely(ActivityRewardTechnicalEvent(ActivityRewardTechnicalStage.Success))
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // Any other error, including a failed API call or response check, is reported as
            // Failure with its mapped code and rethrown for runCatching to turn into a failed
            // Result. runCatching also captures CancellationException, which the trailing
            // onFailure rethrows instead of returning.
            technicalReporter.reportSafely(
                ActivityRewardTechnicalEvent(
                    ActivityRewardTechnicalStage.Failure,
                    error.activityRewardErrorCode(),
                    error,
                ),
            )
            throw error
        }
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }

    /**
     * Stores the reward date as checked for the signed-in user. Fails when the signed-in
     * account no longer matches the reward's account.
     */
    public suspend fun markAnimationStarted(reward: ActivityReward): Result<Unit> =
        markPresented(reward)

    /**
     * With no key-value store the call still succeeds but stores nothing, so later
     * getActivityReward calls are not skipped; any failure other than cancellation is reported as
     * PresentationCacheFailure.
     */
    public suspend fun markPresented(reward: ActivityReward): Result<Unit> = runCatching {
        val currentUserId = userInfoProvider().getOrThrow().userId
        // Compares against the user signed in now, so a reward fetched for one account cannot mark
        // the day checked for another; a mismatch becomes an IllegalArgumentException in the
        // Result.
        require(currentUserId == reward.userId) {
            "Reward account changed before presentation"
        }
        keyValueStore?.putString(
            storageKey(currentUserId),
            reward.rewardDate,
        )
        Unit
    }.onFailure { error ->
        if (error is CancellationException) throw error
        technicalReporter.reportSafely(
            ActivityRewardTechnicalEvent(
                ActivityRewardTechnicalStage.PresentationCacheFailure,
                error = error,
            ),
        )
    }

    /**
     * Key for the last-checked date, one entry per user id.
     */
    private fun storageKey(userId: String): String = "$ActivityRewardStorageKeyPrefix$userId"

    /**
     * Memory is consulted first, and only for the same user; otherwise the stored JSON is decoded
     * and put into memory. Any read or decode failure is reported with phase read_settings_cache
     * and yields null, so the caller falls back to defaults.
     */
    private suspend fun loadCachedSetting(userId: String): ActivityRewardSetting? {
        settingCacheMutex.withLock {
            // The return inside the inline withLock exits loadCachedSetting directly, and withLock
            // still releases the lock on the way out.
            cachedSetting
                ?.takeIf { it.userId == userId }
                ?.let { return it.setting }
        }
        val store = keyValueStore ?: return null
        return runCatching {
            store.getString(settingsStorageKey(userId))?.let { raw ->
                decodeSetting(raw).also { setting ->
                    settingCacheMutex.withLock {
                        cachedSetting = CachedActivityRewardSetting(userId, setting)
                    }
                }
            }
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            reportSettingsFallbackSafely(
                error = error,
                usedCachedSetting = false,
                phase = "read_settings_cache",
            )
            null
        }
    }

    /**
     * Write failures are reported with phase write_settings_cache and otherwise ignored; the
     * caller has already updated the memory copy.
     */
    private suspend fun persistSetting(userId: String, setting: ActivityRewardSetting) {
        val store = keyValueStore ?: return
        runCatching {
            store.putString(
                settingsStorageKey(userId),
                toCacheJson(setting).toString(),
            )
        }.onFailure { error ->
            if (error is CancellationException) throw error
            reportSettingsFallbackSafely(
                error = error,
                usedCachedSetting = false,
                phase = "write_settings_cache",
            )
        }
    }

    /**
     * The id length comes before the id: user "abc" gives the prefix followed by "3:abc".
     */
    private fun settingsStorageKey(userId: String): String =
        "$ActivityRewardSettingsStorageKeyPrefix${userId.length}:$userId"

    /**
     * Converts the instant to a calendar date in RewardTimeZone and formats it as an ISO date, so
     * the day rolls over at midnight in that zone rather than in UTC or the device zone.
     */
    private fun rewardDate(timestampMillis: Long): String = Instant
        .fromEpochMilliseconds(timestampMillis)
        .toLocalDateTime(RewardTimeZone)
        .date
        .toString()

    /**
     * Reporter exceptions are swallowed so a reporting failure cannot turn a fallback into an
     * error; cancellation is rethrown.
     */
    private fun reportSettingsFallbackSafely(
        error: Throwable,
        usedCachedSetting: Boolean,
        phase: String = "load_settings",
    ) {
        runCatching {
            settingsFallbackReporter.report(
                ActivityRewardSettingsFallback(
                    error,
                    usedCachedSetting,
                    phase,
                ),
            )
        }.onFailure { failure ->
            if (failure is CancellationException) throw failure
        }
    }

    /**
     * Throws for unparseable or non-object JSON, a schema version other than 1, or any missing,
     * JSON-null or non-primitive field; loadCachedSetting catches all of these.
     */
    private fun decodeSetting(raw: String): ActivityRewardSetting {
        val value = Json.parseToJsonElement(raw) as? JsonObject
            ?: error("Activity reward settings cache must be an object")
        val schemaVersion = value["schemaVersion"]?.jsonPrimitive?.intOrNull
        check(schemaVersion == ActivityRewardSettingsSchemaVersion) {
            "Unsupported activity reward settings cache version"
        }
        return ActivityRewardSetting(
            claimButtonText = value.requiredSettingString("claimButtonText"),
            dailyPopupMessageTitle = value.requiredSettingString("dailyPopupMessageTitle"),
            newUserPopupMessageTitle = value.requiredSettingString("newUserPopupMessageTitle"),
            newUserRewardLabel = value.requiredSettingString("newUserRewardLabel"),
            pointsReceivedLabel = value.requiredSettingString("pointsReceivedLabel"),
            pointsUnit = value.requiredSettingString("pointsUnit"),
            rewardLabel = value.requiredSettingString("rewardLabel"),
            iosTitle = value.requiredSettingString("iosTitle"),
            androidTitle = value.requiredSettingString("androidTitle"),
            iosNewUserTitle = value.requiredSettingString("iosNewUserTitle"),
            androidNewUserTitle = value.requiredSettingString("androidNewUserTitle"),
            iosMessage = value.requiredSettingString("iosMessage"),
            androidMessage = value.requiredSettingString("androidMessage"),
            iosNewUserMessage = value.requiredSettingString("iosNewUserMessage"),
            androidNewUserMessage = value.requiredSettingString("androidNewUserMessage"),
        )
    }

    /**
     * jsonPrimitive throws when the value is an object or array, and contentOrNull is null for
     * JSON null; both make decoding fail.
     */
    private fun JsonObject.requiredSettingString(key: String): String =
        this[key]?.jsonPrimitive?.contentOrNull
            ?: error("Activity reward settings cache misses $key")

    private companion object {
        // Fixed zone used for every reward date, whatever the device's zone.
        val RewardTimeZone: TimeZone = TimeZone.of("Asia/Shanghai")
        // decodeSetting rejects stored entries with any other version, which then read as a cache
        // miss with a read_settings_cache report.
        const val ActivityRewardSettingsSchemaVersion = 1

        const val ActivityRewardSettingsStorageKeyPrefix = "activity_reward_settings_v1_"

        const val ActivityRewardSource = "app_new"
        const val ActivityRewardStorageKeyPrefix = "activity_points_last_check_"
    }
}
