/*
 * Gives the feature module seven lazily created drawable handles, one per image, reachable as
 * extension properties on Res.drawable. Each property reads a field of a private holder object;
 * that field's lazy delegate calls the matching platform init function on first read and caches
 * the result for later reads.
 */
package torletor.features_achievement.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * Private holder, so each handle is built through its lazy delegate and callers reach it only
 * through the Res.drawable properties below.
 */
private object CommonMainDrawable0 {
  public val achievement_activity_body: DrawableResource by 
      lazy { __res_init_achievement_activity_body() }

  public val achievement_activity_hand: DrawableResource by 
      lazy { __res_init_achievement_activity_hand() }

  public val achievement_activity_sparkle: DrawableResource by 
      lazy { __res_init_achievement_activity_sparkle() }

  public val achievement_default_badge: DrawableResource by 
      lazy { __res_init_achievement_default_badge() }

  public val coze_logo: DrawableResource by 
      lazy { __res_init_coze_logo() }

  public val locked_badge: DrawableResource by 
      lazy { __res_init_locked_badge() }

  public val points_coin: DrawableResource by 
      lazy { __res_init_points_coin() }
}

/**
 * Each getter forwards to the cached holder field, so repeated reads return the same
 * DrawableResource instance.
 */
public val Res.drawable.`achievement_activity_body`: DrawableResource
  get() = CommonMainDrawable0.achievement_activity_body

public val Res.drawable.`achievement_activity_hand`: DrawableResource
  get() = CommonMainDrawable0.achievement_activity_hand

public val Res.drawable.`achievement_activity_sparkle`: DrawableResource
  get() = CommonMainDrawable0.achievement_activity_sparkle

public val Res.drawable.`achievement_default_badge`: DrawableResource
  get() = CommonMainDrawable0.achievement_default_badge

public val Res.drawable.`coze_logo`: DrawableResource
  get() = CommonMainDrawable0.coze_logo

public val Res.drawable.`locked_badge`: DrawableResource
  get() = CommonMainDrawable0.locked_badge

public val Res.drawable.`points_coin`: DrawableResource
  get() = CommonMainDrawable0.points_coin
