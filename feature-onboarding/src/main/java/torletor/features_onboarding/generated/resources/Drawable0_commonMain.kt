/*
 * Exposes each cached drawable as an extension on Res.drawable, so callers never touch the
 * internal holder.
 */
package torletor.features_onboarding.generated.resources

import org.jetbrains.compose.resources.DrawableResource

public val Res.drawable.onboarding_new_user_welcome: DrawableResource
  get() = CommonMainDrawable0.onboarding_new_user_welcome

public val Res.drawable.onboarding_old_user_illustration: DrawableResource
  get() = CommonMainDrawable0.onboarding_old_user_illustration
