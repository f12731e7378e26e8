/*
 * Publishes each cached drawable as an extension property on Res.drawable, so callers write
 * Res.drawable.skill_3 while CommonMainDrawable0 stays internal to the module. Each getter runs on
 * every read but only returns the lazily built value.
 */
package torletor.input_area.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * Reading this the first time triggers __res_init_ppt_auto_match through the lazy delegate; later
 * reads return the same instance.
 */
val Res.drawable.ppt_auto_match: DrawableResource
  get() = CommonMainDrawable0.ppt_auto_match

val Res.drawable.skill_1: DrawableResource
  get() = CommonMainDrawable0.skill_1

val Res.drawable.skill_10: DrawableResource
  get() = CommonMainDrawable0.skill_10

val Res.drawable.skill_11: DrawableResource
  get() = CommonMainDrawable0.skill_11

val Res.drawable.skill_12: DrawableResource
  get() = CommonMainDrawable0.skill_12

val Res.drawable.skill_13: DrawableResource
  get() = CommonMainDrawable0.skill_13

val Res.drawable.skill_14: DrawableResource
  get() = CommonMainDrawable0.skill_14

val Res.drawable.skill_2: DrawableResource
  get() = CommonMainDrawable0.skill_2

val Res.drawable.skill_3: DrawableResource
  get() = CommonMainDrawable0.skill_3

val Res.drawable.skill_4: DrawableResource
  get() = CommonMainDrawable0.skill_4

val Res.drawable.skill_5: DrawableResource
  get() = CommonMainDrawable0.skill_5

val Res.drawable.skill_6: DrawableResource
  get() = CommonMainDrawable0.skill_6

val Res.drawable.skill_7: DrawableResource
  get() = CommonMainDrawable0.skill_7

val Res.drawable.skill_8: DrawableResource
  get() = CommonMainDrawable0.skill_8

val Res.drawable.skill_9: DrawableResource
  get() = CommonMainDrawable0.skill_9
