/*
 * Holds each onboarding drawable as a lazily built DrawableResource, so its init function runs
 * once, on first read.
 */
package torletor.features_onboarding.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  public val onboarding_new_user_welcome: DrawableResource by 
      lazy { __res_init_onboarding_new_user_welcome() }

  public val onboarding_old_user_illustration: DrawableResource by 
      lazy { __res_init_onboarding_old_user_illustration() }
}
