/*
 * Maps each ui drawable onto Res.drawable as an extension property whose getter reads the lazy
 * holder, giving callers Res.drawable.name syntax while the drawable object itself stays empty;
 * @file:JvmName fixes the facade class name that Java callers use for these getters.
 */
@file:JvmName("Drawable0_commonMainKt")

package torletor.ui.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * Each getter reads CommonMainDrawable0 on every call, so repeated reads return the single
 * instance the lazy delegate stored.
 */
public val Res.drawable.chat_playground_agent_avatar: DrawableResource
  get() = CommonMainDrawable0.chat_playground_agent_avatar

public val Res.drawable.chat_playground_grid_bird: DrawableResource
  get() = CommonMainDrawable0.chat_playground_grid_bird

public val Res.drawable.chat_playground_grid_folds: DrawableResource
  get() = CommonMainDrawable0.chat_playground_grid_folds

public val Res.drawable.chat_playground_grid_palms: DrawableResource
  get() = CommonMainDrawable0.chat_playground_grid_palms

public val Res.drawable.chat_playground_grid_red_glass: DrawableResource
  get() = CommonMainDrawable0.chat_playground_grid_red_glass

public val Res.drawable.chat_playground_single_red_glass: DrawableResource
  get() = CommonMainDrawable0.chat_playground_single_red_glass

public val Res.drawable.chat_playground_user_avatar: DrawableResource
  get() = CommonMainDrawable0.chat_playground_user_avatar

public val Res.drawable.credit_diamond_fill: DrawableResource
  get() = CommonMainDrawable0.credit_diamond_fill

public val Res.drawable.default_claw_avatar: DrawableResource
  get() = CommonMainDrawable0.default_claw_avatar

public val Res.drawable.default_user_avatar: DrawableResource
  get() = CommonMainDrawable0.default_user_avatar
