/*
 * Exposes each drawable as an extension property on the empty Res.drawable object, so UI code can
 * write Res.drawable.name. Every getter forwards to the same-named lazy field in
 * CommonMainDrawable0. The first read of any property therefore builds its DrawableResource, and
 * later reads return that shared instance. The property names, the fields, the init functions and
 * the Android R ids must all match one for one.
 */
package torletor.features_home.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * Being internal, these properties are visible only inside this module even though Res itself is
 * public.
 */
internal val Res.drawable.activity_modal_daily_bg: DrawableResource
  get() = CommonMainDrawable0.activity_modal_daily_bg

internal val Res.drawable.activity_modal_new_user_bg: DrawableResource
  get() = CommonMainDrawable0.activity_modal_new_user_bg

internal val Res.drawable.activity_reward_coin_flat: DrawableResource
  get() = CommonMainDrawable0.activity_reward_coin_flat

internal val Res.drawable.activity_reward_coin_tilted: DrawableResource
  get() = CommonMainDrawable0.activity_reward_coin_tilted

internal val Res.drawable.commerce_entry_coin_advanced: DrawableResource
  get() = CommonMainDrawable0.commerce_entry_coin_advanced

internal val Res.drawable.commerce_entry_coin_flagship: DrawableResource
  get() = CommonMainDrawable0.commerce_entry_coin_flagship

internal val Res.drawable.commerce_entry_coin_free: DrawableResource
  get() = CommonMainDrawable0.commerce_entry_coin_free

internal val Res.drawable.commerce_entry_coin_high: DrawableResource
  get() = CommonMainDrawable0.commerce_entry_coin_high

internal val Res.drawable.commerce_entry_coin_ultra: DrawableResource
  get() = CommonMainDrawable0.commerce_entry_coin_ultra

internal val Res.drawable.create_project_guide: DrawableResource
  get() = CommonMainDrawable0.create_project_guide

/**
 * The getter keeps no cache of its own and relies on the lazy delegate behind it.
 */
internal val Res.drawable.home_create_onboarding_illustration: DrawableResource
  get() = CommonMainDrawable0.home_create_onboarding_illustration

internal val Res.drawable.home_subscription_level_1: DrawableResource
  get() = CommonMainDrawable0.home_subscription_level_1

internal val Res.drawable.home_subscription_level_2: DrawableResource
  get() = CommonMainDrawable0.home_subscription_level_2

internal val Res.drawable.home_subscription_level_3: DrawableResource
  get() = CommonMainDrawable0.home_subscription_level_3

internal val Res.drawable.home_subscription_level_4: DrawableResource
  get() = CommonMainDrawable0.home_subscription_level_4
