/*
 * Keeps one lazily created DrawableResource per settings drawable, each filled by its matching
 * __res_init_ function the first time the property is read. Kotlin's default lazy guards that
 * first read with a lock, so concurrent readers get the same instance. If the init function
 * throws, nothing is stored and the next read tries again.
 */
package torletor.features_settings.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  /**
   * Every property below follows this pattern: the value is built once, then returned from the
   * delegate without calling the init function again.
   */
  public val about_coze_logo: DrawableResource by 
      lazy { __res_init_about_coze_logo() }

  public val achievement_entry: DrawableResource by 
      lazy { __res_init_achievement_entry() }

  public val achievement_entry_footer: DrawableResource by 
      lazy { __res_init_achievement_entry_footer() }

  public val activity_reward_coin_tilted: DrawableResource by 
      lazy { __res_init_activity_reward_coin_tilted() }

  public val ai_generated_watermark: DrawableResource by 
      lazy { __res_init_ai_generated_watermark() }

  public val content_preference_bot_avatar: DrawableResource by 
      lazy { __res_init_content_preference_bot_avatar() }

  public val coz_after_comparison: DrawableResource by 
      lazy { __res_init_coz_after_comparison() }

  public val coz_before_comparison: DrawableResource by 
      lazy { __res_init_coz_before_comparison() }

  public val coze_app_logo: DrawableResource by lazy { __res_init_coze_app_logo() }

  /**
   * This property and the _dark one below are separate resources with their own init calls, and
   * nothing here chooses between them.
   */
  public val icon_theme_illustration: DrawableResource by 
      lazy { __res_init_icon_theme_illustration() }

  public val icon_theme_illustration_dark: DrawableResource by 
      lazy { __res_init_icon_theme_illustration_dark() }

  /**
   * The plain and _dark backgrounds are built independently, so reading one never loads the other.
   */
  public val points_v35_background: DrawableResource by 
      lazy { __res_init_points_v35_background() }

  public val points_v35_background_dark: DrawableResource by 
      lazy { __res_init_points_v35_background_dark() }

  public val settings_default_user_avatar: DrawableResource by 
      lazy { __res_init_settings_default_user_avatar() }

  public val skill_order_empty: DrawableResource by 
      lazy { __res_init_skill_order_empty() }

  /**
   * Cards one to five are five separate properties, not an indexed list, so adding a sixth needs a
   * new property and a new init function.
   */
  public val subscription_card_1: DrawableResource by 
      lazy { __res_init_subscription_card_1() }

  public val subscription_card_2: DrawableResource by 
      lazy { __res_init_subscription_card_2() }

  public val subscription_card_3: DrawableResource by 
      lazy { __res_init_subscription_card_3() }

  public val subscription_card_4: DrawableResource by 
      lazy { __res_init_subscription_card_4() }

  public val subscription_card_5: DrawableResource by 
      lazy { __res_init_subscription_card_5() }

  /**
   * The enterprise and team cards share nothing with the numbered cards beyond the same lazy
   * pattern.
   */
  public val subscription_card_enterprise_basic: DrawableResource by 
      lazy { __res_init_subscription_card_enterprise_basic() }

  public val subscription_card_enterprise_pro: DrawableResource by 
      lazy { __res_init_subscription_card_enterprise_pro() }

  public val subscription_card_team_advanced: DrawableResource by 
      lazy { __res_init_subscription_card_team_advanced() }

  public val subscription_card_team_pro: DrawableResource by 
      lazy { __res_init_subscription_card_team_pro() }

  public val subscription_card_team_ultra: DrawableResource by 
      lazy { __res_init_subscription_card_team_ultra() }

  /**
   * Each coin tier is its own lazy property, loaded only when that tier is first read.
   */
  public val subscription_coin_advance: DrawableResource by 
      lazy { __res_init_subscription_coin_advance() }

  public val subscription_coin_basic: DrawableResource by 
      lazy { __res_init_subscription_coin_basic() }

  public val subscription_coin_plus: DrawableResource by 
      lazy { __res_init_subscription_coin_plus() }

  public val subscription_coin_pro: DrawableResource by 
      lazy { __res_init_subscription_coin_pro() }

  public val subscription_coin_ultra: DrawableResource by 
      lazy { __res_init_subscription_coin_ultra() }
}
