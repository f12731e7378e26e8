package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * An achievement item.
 *
 * properties:
 * - achievement_id: The ID of the achievement.
 * - name: The name of the achievement.
 * - desc: The description of the achievement.
 * - icon: The icon of the achievement.
 * - period_type: The period type.
 * - reward_type: The reward type.
 * - reward_amount: The reward amount.
 * - landing_url: The landing URL of the achievement.
 * - remaining_times: The remaining times of the achievement.
 * - next_available_at: The next time the achievement is available.
 * - app_config: The app-side configuration of the achievement.
 * - symbol: The symbol of the achievement.
 */
public data class AchievementAchvExploreItemVO(
  public val achievementId: String? = null,
  public val name: String? = null,
  public val desc: String? = null,
  public val icon: String? = null,
  public val periodType: AchievementAchvPeriodType? = null,
  public val rewardType: AchievementAchvRewardType? = null,
  public val rewardAmount: String? = null,
  public val landingUrl: String? = null,
  public val remainingTimes: String? = null,
  public val nextAvailableAt: String? = null,
  public val appConfig: String? = null,
  public val symbol: String? = null,
) : BamJsonSerializable {
  /**
   * Achievement_id, reward_amount, remaining_times and next_available_at are held as strings but
   * written as 64-bit numbers. A Double holds integers exactly only up to 2^53, so strings keep
   * larger IDs intact.
   */
  public override fun toJson(): ObjectValue = bamObject(
      "achievement_id" to bamInt64NumberOrNull(this.achievementId),
      "name" to bamValueOrNull(this.name),
      "desc" to bamValueOrNull(this.desc),
      "icon" to bamValueOrNull(this.icon),
      "period_type" to bamValueOrNull(this.periodType),
      "reward_type" to bamValueOrNull(this.rewardType),
      "reward_amount" to bamInt64NumberOrNull(this.rewardAmount),
      "landing_url" to bamValueOrNull(this.landingUrl),
      "remaining_times" to bamInt64NumberOrNull(this.remainingTimes),
      "next_available_at" to bamInt64NumberOrNull(this.nextAvailableAt),
      "app_config" to bamValueOrNull(this.appConfig),
      "symbol" to bamValueOrNull(this.symbol),
  )

  public companion object {
    // A null object gives null. The four 64-bit fields are read back into strings by readInt64,
    // matching the writes in toJson. Period and reward types go through their own enum fromJson
    // rather than a plain read.
    public fun fromJson(json: ObjectValue?): AchievementAchvExploreItemVO? {
      if (json == null) {
        return null
      }
      return AchievementAchvExploreItemVO(
        achievementId = json.fields["achievement_id"].readInt64(),
        name = json.fields["name"].readString(),
        desc = json.fields["desc"].readString(),
        icon = json.fields["icon"].readString(),
        periodType = AchievementAchvPeriodType.fromJson(json.fields["period_type"]),
        rewardType = AchievementAchvRewardType.fromJson(json.fields["reward_type"]),
        rewardAmount = json.fields["reward_amount"].readInt64(),
        landingUrl = json.fields["landing_url"].readString(),
        remainingTimes = json.fields["remaining_times"].readInt64(),
        nextAvailableAt = json.fields["next_available_at"].readInt64(),
        appConfig = json.fields["app_config"].readString(),
        symbol = json.fields["symbol"].readString(),
      )
    }
  }
}
