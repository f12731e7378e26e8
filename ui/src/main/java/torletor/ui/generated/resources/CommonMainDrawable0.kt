/*
 * Caches the ui module's drawables: each property is delegated to lazy, so its init function runs
 * on the first read and later reads return that same instance.
 */
package torletor.ui.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * Marked internal, so code outside this module reaches these values only through the public
 * Res.drawable extensions.
 */
internal object CommonMainDrawable0 {
  /**
   * The default lazy mode is synchronized, so concurrent first reads from several threads still
   * run the init function once.
   */
  public val chat_playground_agent_avatar: DrawableResource by 
      lazy { __res_init_chat_playground_agent_avatar() }

  public val chat_playground_grid_bird: DrawableResource by 
      lazy { __res_init_chat_playground_grid_bird() }

  public val chat_playground_grid_folds: DrawableResource by 
      lazy { __res_init_chat_playground_grid_folds() }

  public val chat_playground_grid_palms: DrawableResource by 
      lazy { __res_init_chat_playground_grid_palms() }

  public val chat_playground_grid_red_glass: DrawableResource by 
      lazy { __res_init_chat_playground_grid_red_glass() }

  public val chat_playground_single_red_glass: DrawableResource by 
      lazy { __res_init_chat_playground_single_red_glass() }

  public val chat_playground_user_avatar: DrawableResource by 
      lazy { __res_init_chat_playground_user_avatar() }

  public val credit_diamond_fill: DrawableResource by 
      lazy { __res_init_credit_diamond_fill() }

  public val default_claw_avatar: DrawableResource by 
      lazy { __res_init_default_claw_avatar() }

  public val default_user_avatar: DrawableResource by 
      lazy { __res_init_default_user_avatar() }
}
