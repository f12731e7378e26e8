/*
 * Holds one DrawableResource per home-feature drawable, each built on first read by its matching
 * __res_init_ function and then reused for the rest of the process. The Res.drawable extension
 * properties forward to these fields, so every lookup through Res shares the same instance.
 */
package torletor.features_home.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * The object is internal, so the public modifier on its properties does not widen their access
 * beyond this module.
 */
internal object CommonMainDrawable0 {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first reads run the init function once;
   * if that function throws, nothing is cached and the next read tries again.
   */
  public val activity_modal_daily_bg: DrawableResource by 
      lazy { __res_init_activity_modal_daily_bg() }

  public val activity_modal_new_user_bg: DrawableResource by 
      lazy { __res_init_activity_modal_new_user_bg() }

  public val activity_reward_coin_flat: DrawableResource by 
      lazy { __res_init_activity_reward_coin_flat() }

  public val activity_reward_coin_tilted: DrawableResource by 
      lazy { __res_init_activity_reward_coin_tilted() }

  public val commerce_entry_coin_advanced: DrawableResource by 
      lazy { __res_init_commerce_entry_coin_advanced() }

  public val commerce_entry_coin_flagship: DrawableResource by 
      lazy { __res_init_commerce_entry_coin_flagship() }

  public val commerce_entry_coin_free: DrawableResource by 
      lazy { __res_init_commerce_entry_coin_free() }

  public val commerce_entry_coin_high: DrawableResource by 
      lazy { __res_init_commerce_entry_coin_high() }

  public val commerce_entry_coin_ultra: DrawableResource by 
      lazy { __res_init_commerce_entry_coin_ultra() }

  public val create_project_guide: DrawableResource by 
      lazy { __res_init_create_project_guide() }

  public val home_create_onboarding_illustration: DrawableResource by 
      lazy { __res_init_home_create_onboarding_illustration() }

  /**
   * The four subscription levels are separate fields; adding a fifth means a new field here, a new
   * init function and a new Res.drawable property.
   */
  public val home_subscription_level_1: DrawableResource by 
      lazy { __res_init_home_subscription_level_1() }

  public val home_subscription_level_2: DrawableResource by 
      lazy { __res_init_home_subscription_level_2() }

  public val home_subscription_level_3: DrawableResource by 
      lazy { __res_init_home_subscription_level_3() }

  public val home_subscription_level_4: DrawableResource by 
      lazy { __res_init_home_subscription_level_4() }
}
