@file:JvmName("DrawableInCommonMain0_androidMainKt")

package torletor.ui.generated.resources

import com.elroren.ui.R
import org.jetbrains.compose.resources.DrawableResource

/**
 * Each call builds a fresh DrawableResource, so reach it through the lazy holder to keep one
 * instance per image. R here is com.elroren.ui.R, so ids resolve against this module's drawables, not
 * the launcher's.
 */
public fun __res_init_chat_playground_agent_avatar(): DrawableResource =
    DrawableResource(R.drawable.chat_playground_agent_avatar)

public fun __res_init_chat_playground_grid_bird(): DrawableResource =
    DrawableResource(R.drawable.chat_playground_grid_bird)

public fun __res_init_chat_playground_grid_folds(): DrawableResource =
    DrawableResource(R.drawable.chat_playground_grid_folds)

public fun __res_init_chat_playground_grid_palms(): DrawableResource =
    DrawableResource(R.drawable.chat_playground_grid_palms)

public fun __res_init_chat_playground_grid_red_glass(): DrawableResource =
    DrawableResource(R.drawable.chat_playground_grid_red_glass)

public fun __res_init_chat_playground_single_red_glass(): DrawableResource =
    DrawableResource(R.drawable.chat_playground_single_red_glass)

public fun __res_init_chat_playground_user_avatar(): DrawableResource =
    DrawableResource(R.drawable.chat_playground_user_avatar)

public fun __res_init_credit_diamond_fill(): DrawableResource =
    DrawableResource(R.drawable.credit_diamond_fill)

public fun __res_init_default_claw_avatar(): DrawableResource =
    DrawableResource(R.drawable.default_claw_avatar)

public fun __res_init_default_user_avatar(): DrawableResource =
    DrawableResource(R.drawable.default_user_avatar)
