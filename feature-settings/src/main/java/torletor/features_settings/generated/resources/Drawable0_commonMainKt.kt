/*
 * Gives the feature's images their public names: each extension on the empty Res.drawable object
 * forwards to the property of the same name on CommonMainDrawable0. The properties have no backing
 * field, so every read goes through that holder, and any caching or construction happens there
 * rather than here. Callers write Res.drawable.name and get a DrawableResource back. Adding an
 * image needs both a property here and a member with the same name on that holder.
 */
package torletor.features_settings.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * Every property below follows this pattern. It is a getter-only extension, so Res.drawable gains
 * the name without the object itself declaring it. Renaming only one side of the pair breaks the
 * build.
 */
public val Res.drawable.about_coze_logo: DrawableResource
  get() = CommonMainDrawable0.about_coze_logo

public val Res.drawable.achievement_entry: DrawableResource
  get() = CommonMainDrawable0.achievement_entry

public val Res.drawable.achievement_entry_footer: DrawableResource
  get() = CommonMainDrawable0.achievement_entry_footer

public val Res.drawable.activity_reward_coin_tilted: DrawableResource
  get() = CommonMainDrawable0.activity_reward_coin_tilted

public val Res.drawable.ai_generated_watermark: DrawableResource
  get() = CommonMainDrawable0.ai_generated_watermark

public val Res.drawable.content_preference_bot_avatar: DrawableResource
  get() = CommonMainDrawable0.content_preference_bot_avatar

public val Res.drawable.coz_after_comparison: DrawableResource
  get() = CommonMainDrawable0.coz_after_comparison

public val Res.drawable.coz_before_comparison: DrawableResource
  get() = CommonMainDrawable0.coz_before_comparison

public val Res.drawable.coze_app_logo: DrawableResource
  get() = CommonMainDrawable0.coze_app_logo

public val Res.drawable.icon_theme_illustration: DrawableResource
  get() = CommonMainDrawable0.icon_theme_illustration

/**
 * The light and dark versions are separate properties. Nothing here selects one by theme, so the
 * caller must choose between icon_theme_illustration and this one.
 */
public val Res.drawable.icon_theme_illustration_dark: DrawableResource
  get() = CommonMainDrawable0.icon_theme_illustration_dark

public val Res.drawable.points_v35_background: DrawableResource
  get() = CommonMainDrawable0.points_v35_background

/**
 * This is the dark counterpart of points_v35_background, and as above the caller picks which one
 * to use.
 */
public val Res.drawable.points_v35_background_dark: DrawableResource
  get() = CommonMainDrawable0.points_v35_background_dark

public val Res.drawable.settings_default_user_avatar: DrawableResource
  get() = CommonMainDrawable0.settings_default_user_avatar

public val Res.drawable.skill_order_empty: DrawableResource
  get() = CommonMainDrawable0.skill_order_empty

/**
 * Cards 1 to 5 are distinct names with no list or index. Code that maps a number to a card
 * therefore has to reference each property directly.
 */
public val Res.drawable.subscription_card_1: DrawableResource
  get() = CommonMainDrawable0.subscription_card_1

public val Res.drawable.subscription_card_2: DrawableResource
  get() = CommonMainDrawable0.subscription_card_2

public val Res.drawable.subscription_card_3: DrawableResource
  get() = CommonMainDrawable0.subscription_card_3

public val Res.drawable.subscription_card_4: DrawableResource
  get() = CommonMainDrawable0.subscription_card_4

public val Res.drawable.subscription_card_5: DrawableResource
  get() = CommonMainDrawable0.subscription_card_5

public val Res.drawable.subscription_card_enterprise_basic: DrawableResource
  get() = CommonMainDrawable0.subscription_card_enterprise_basic

public val Res.drawable.subscription_card_enterprise_pro: DrawableResource
  get() = CommonMainDrawable0.subscription_card_enterprise_pro

public val Res.drawable.subscription_card_team_advanced: DrawableResource
  get() = CommonMainDrawable0.subscription_card_team_advanced

public val Res.drawable.subscription_card_team_pro: DrawableResource
  get() = CommonMainDrawable0.subscription_card_team_pro

public val Res.drawable.subscription_card_team_ultra: DrawableResource
  get() = CommonMainDrawable0.subscription_card_team_ultra

public val Res.drawable.subscription_coin_advance: DrawableResource
  get() = CommonMainDrawable0.subscription_coin_advance

public val Res.drawable.subscription_coin_basic: DrawableResource
  get() = CommonMainDrawable0.subscription_coin_basic

public val Res.drawable.subscription_coin_plus: DrawableResource
  get() = CommonMainDrawable0.subscription_coin_plus

public val Res.drawable.subscription_coin_pro: DrawableResource
  get() = CommonMainDrawable0.subscription_coin_pro

public val Res.drawable.subscription_coin_ultra: DrawableResource
  get() = CommonMainDrawable0.subscription_coin_ultra
