/*
 * Android side of the drawable handles: each init function wraps an id from this module's
 * generated R.drawable class in a DrawableResource. The lazy delegates in CommonMainDrawable0 call
 * these functions on first access, so an id that is absent from R fails the build rather than
 * failing at runtime.
 */
package torletor.features_achievement.generated.resources

import com.elroren.feature.achievement.R
import org.jetbrains.compose.resources.DrawableResource

internal fun __res_init_achievement_activity_body(): DrawableResource =
    DrawableResource(R.drawable.achievement_activity_body)

internal fun __res_init_achievement_activity_hand(): DrawableResource =
    DrawableResource(R.drawable.achievement_activity_hand)

internal fun __res_init_achievement_activity_sparkle(): DrawableResource =
    DrawableResource(R.drawable.achievement_activity_sparkle)

internal fun __res_init_achievement_default_badge(): DrawableResource =
    DrawableResource(R.drawable.achievement_default_badge)

internal fun __res_init_coze_logo(): DrawableResource =
    DrawableResource(R.drawable.coze_logo)

internal fun __res_init_locked_badge(): DrawableResource =
    DrawableResource(R.drawable.locked_badge)

internal fun __res_init_points_coin(): DrawableResource =
    DrawableResource(R.drawable.points_coin)
