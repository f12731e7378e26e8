/*
 * Supplies the Android side of the drawable table: each function turns one integer id from the
 * settings module's R class into a DrawableResource. Every call constructs a new wrapper, so a
 * caller that wants one shared instance per name has to keep it itself. The suffix after
 * __res_init_ matches a Res.drawable property name in this package one for one. The R field uses
 * that same name, so the three names line up for every image.
 */
package torletor.features_settings.generated.resources

import com.elroren.feature.settings.R
import org.jetbrains.compose.resources.DrawableResource

/**
 * Each function wraps the integer id from com.elroren.feature.settings.R. A drawable missing from
 * that module's resources therefore fails compilation here rather than failing when it is drawn.
 */
internal fun __res_init_about_coze_logo(): DrawableResource = DrawableResource(R.drawable.about_coze_logo)

/**
 * R ids are plain Ints assigned by the Android build and can change between builds. Keep
 * references by name, never by a stored number.
 */
internal fun __res_init_achievement_entry(): DrawableResource = DrawableResource(R.drawable.achievement_entry)

internal fun __res_init_achievement_entry_footer(): DrawableResource =
    DrawableResource(R.drawable.achievement_entry_footer)

internal fun __res_init_activity_reward_coin_tilted(): DrawableResource =
    DrawableResource(R.drawable.activity_reward_coin_tilted)

internal fun __res_init_ai_generated_watermark(): DrawableResource =
    DrawableResource(R.drawable.ai_generated_watermark)

internal fun __res_init_content_preference_bot_avatar(): DrawableResource =
    DrawableResource(R.drawable.content_preference_bot_avatar)

/**
 * The before and after comparison images are separate ids. Showing them side by side is up to the
 * caller.
 */
internal fun __res_init_coz_after_comparison(): DrawableResource =
    DrawableResource(R.drawable.coz_after_comparison)

internal fun __res_init_coz_before_comparison(): DrawableResource =
    DrawableResource(R.drawable.coz_before_comparison)

internal fun __res_init_coze_app_logo(): DrawableResource = DrawableResource(R.drawable.coze_app_logo)

internal fun __res_init_icon_theme_illustration(): DrawableResource =
    DrawableResource(R.drawable.icon_theme_illustration)

internal fun __res_init_icon_theme_illustration_dark(): DrawableResource =
    DrawableResource(R.drawable.icon_theme_illustration_dark)

/**
 * Like the theme illustration pair, the points_v35 pair are two independent ids, and nothing here
 * falls back from dark to light.
 */
internal fun __res_init_points_v35_background(): DrawableResource =
    DrawableResource(R.drawable.points_v35_background)

internal fun __res_init_points_v35_background_dark(): DrawableResource =
    DrawableResource(R.drawable.points_v35_background_dark)

internal fun __res_init_settings_default_user_avatar(): DrawableResource =
    DrawableResource(R.drawable.settings_default_user_avatar)

internal fun __res_init_skill_order_empty(): DrawableResource = DrawableResource(R.drawable.skill_order_empty)

internal fun __res_init_subscription_card_1(): DrawableResource = DrawableResource(R.drawable.subscription_card_1)

internal fun __res_init_subscription_card_2(): DrawableResource = DrawableResource(R.drawable.subscription_card_2)

internal fun __res_init_subscription_card_3(): DrawableResource = DrawableResource(R.drawable.subscription_card_3)

internal fun __res_init_subscription_card_4(): DrawableResource = DrawableResource(R.drawable.subscription_card_4)

internal fun __res_init_subscription_card_5(): DrawableResource = DrawableResource(R.drawable.subscription_card_5)

internal fun __res_init_subscription_card_enterprise_basic(): DrawableResource =
    DrawableResource(R.drawable.subscription_card_enterprise_basic)

internal fun __res_init_subscription_card_enterprise_pro(): DrawableResource =
    DrawableResource(R.drawable.subscription_card_enterprise_pro)

internal fun __res_init_subscription_card_team_advanced(): DrawableResource =
    DrawableResource(R.drawable.subscription_card_team_advanced)

internal fun __res_init_subscription_card_team_pro(): DrawableResource =
    DrawableResource(R.drawable.subscription_card_team_pro)

internal fun __res_init_subscription_card_team_ultra(): DrawableResource =
    DrawableResource(R.drawable.subscription_card_team_ultra)

/**
 * The spelling here is advance, not advanced as in the team card name. The R field and the
 * property must keep this exact spelling.
 */
internal fun __res_init_subscription_coin_advance(): DrawableResource =
    DrawableResource(R.drawable.subscription_coin_advance)

internal fun __res_init_subscription_coin_basic(): DrawableResource =
    DrawableResource(R.drawable.subscription_coin_basic)

internal fun __res_init_subscription_coin_plus(): DrawableResource =
    DrawableResource(R.drawable.subscription_coin_plus)

internal fun __res_init_subscription_coin_pro(): DrawableResource =
    DrawableResource(R.drawable.subscription_coin_pro)

/**
 * This is the last entry, and its Res.drawable counterpart is subscription_coin_ultra.
 */
internal fun __res_init_subscription_coin_ultra(): DrawableResource =
    DrawableResource(R.drawable.subscription_coin_ultra)
