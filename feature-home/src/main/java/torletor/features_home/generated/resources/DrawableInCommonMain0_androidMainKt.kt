package torletor.features_home.generated.resources

import com.elroren.feature.home.R
import org.jetbrains.compose.resources.DrawableResource

/**
 * Each function wraps the Android id from com.elroren.feature.home.R. That field exists only while a
 * drawable resource of the same name is in the module, so renaming or removing the file breaks
 * this build. Every call creates a fresh DrawableResource; the shared one comes from the lazy
 * properties.
 */
public fun __res_init_activity_modal_daily_bg(): DrawableResource =
    DrawableResource(R.drawable.activity_modal_daily_bg)

public fun __res_init_activity_modal_new_user_bg(): DrawableResource =
    DrawableResource(R.drawable.activity_modal_new_user_bg)

public fun __res_init_activity_reward_coin_flat(): DrawableResource =
    DrawableResource(R.drawable.activity_reward_coin_flat)

public fun __res_init_activity_reward_coin_tilted(): DrawableResource =
    DrawableResource(R.drawable.activity_reward_coin_tilted)

public fun __res_init_commerce_entry_coin_advanced(): DrawableResource =
    DrawableResource(R.drawable.commerce_entry_coin_advanced)

public fun __res_init_commerce_entry_coin_flagship(): DrawableResource =
    DrawableResource(R.drawable.commerce_entry_coin_flagship)

public fun __res_init_commerce_entry_coin_free(): DrawableResource =
    DrawableResource(R.drawable.commerce_entry_coin_free)

public fun __res_init_commerce_entry_coin_high(): DrawableResource =
    DrawableResource(R.drawable.commerce_entry_coin_high)

public fun __res_init_commerce_entry_coin_ultra(): DrawableResource =
    DrawableResource(R.drawable.commerce_entry_coin_ultra)

public fun __res_init_create_project_guide(): DrawableResource =
    DrawableResource(R.drawable.create_project_guide)

public fun __res_init_home_create_onboarding_illustration(): DrawableResource =
    DrawableResource(R.drawable.home_create_onboarding_illustration)

public fun __res_init_home_subscription_level_1(): DrawableResource =
    DrawableResource(R.drawable.home_subscription_level_1)

public fun __res_init_home_subscription_level_2(): DrawableResource =
    DrawableResource(R.drawable.home_subscription_level_2)

public fun __res_init_home_subscription_level_3(): DrawableResource =
    DrawableResource(R.drawable.home_subscription_level_3)

public fun __res_init_home_subscription_level_4(): DrawableResource =
    DrawableResource(R.drawable.home_subscription_level_4)
