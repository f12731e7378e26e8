/*
 * Carries one user's view of an achievement and converts it to and from a wire object. The id,
 * progress (current and target) and completion time are held as String, but they go through the
 * Int64 number helpers on both sides rather than the string helpers. The three enum fields use
 * their own fromJson lookups, and reward is parsed as a nested object through
 * AchievementAchvReward.fromJson. toJson writes the same snake_case keys that fromJson reads.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field defaults to null, so fromJson can pass whatever it manages to read and callers can
 * build partial instances.
 */
public data class AchievementAchvUserAchievementVO(
    public val achievementId: String? = null,
    public val name: String? = null,
    public val icon: String? = null,
    public val periodType: AchievementAchvPeriodType? = null,
    public val status: AchievementAchvUserStatus? = null,
    public val displayState: AchievementAchvDisplayState? = null,
    public val current: String? = null,
    public val target: String? = null,
    public val reward: AchievementAchvReward? = null,
    public val landingUrl: String? = null,
    public val completedAt: String? = null,
    public val desc: String? = null,
    public val appConfig: String? = null,
    public val symbol: String? = null,
) : BamJsonSerializable {
    /**
     * The keys here must stay identical to the ones fromJson reads, because both sides look fields
     * up by their literal snake_case names.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "achievement_id" to bamInt64NumberOrNull(achievementId),
            "name" to bamValueOrNull(name),
            "icon" to bamValueOrNull(icon),
            "period_type" to bamValueOrNull(periodType),
            "status" to bamValueOrNull(status),
            "display_state" to bamValueOrNull(displayState),
            "current" to bamInt64NumberOrNull(current),
            "target" to bamInt64NumberOrNull(target),
            "reward" to bamValueOrNull(reward),
            "landing_url" to bamValueOrNull(landingUrl),
            "completed_at" to bamInt64NumberOrNull(completedAt),
            "desc" to bamValueOrNull(desc),
            "app_config" to bamValueOrNull(appConfig),
            "symbol" to bamValueOrNull(symbol),
        )
    }

    companion object {
        /**
         * A field that is missing or cannot be read becomes null. For status, the lookup returns
         * null when the wire value matches no entry, so an unknown status does not stop the parse.
         */
        public fun fromJson(json: BamValue.ObjectValue?): AchievementAchvUserAchievementVO? {
            // A null object returns null instead of a VO with every field empty.
            json ?: return null
            return AchievementAchvUserAchievementVO(
                achievementId = readInt64(json.fields["achievement_id"]),
                name = readString(json.fields["name"]),
                icon = readString(json.fields["icon"]),
                periodType = AchievementAchvPeriodType.fromJson(json.fields["period_type"]),
                status = AchievementAchvUserStatus.fromJson(json.fields["status"]),
                displayState = AchievementAchvDisplayState.fromJson(json.fields["display_state"]),
                current = readInt64(json.fields["current"]),
                target = readInt64(json.fields["target"]),
                reward = readObject(json.fields["reward"]) { AchievementAchvReward.fromJson(it) },
                landingUrl = readString(json.fields["landing_url"]),
                completedAt = readInt64(json.fields["completed_at"]),
                desc = readString(json.fields["desc"]),
                appConfig = readString(json.fields["app_config"]),
                symbol = readString(json.fields["symbol"]),
            )
        }
    }
}
