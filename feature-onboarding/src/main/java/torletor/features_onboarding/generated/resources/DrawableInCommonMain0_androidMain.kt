/*
 * Builds each DrawableResource from the matching Android R.drawable id; the lazy properties in
 * CommonMainDrawable0 call these on first access.
 */
package torletor.features_onboarding.generated.resources

import com.elroren.feature.onboarding.R
import org.jetbrains.compose.resources.DrawableResource

internal fun __res_init_onboarding_new_user_welcome(): DrawableResource =
    DrawableResource(R.drawable.onboarding_new_user_welcome)

internal fun __res_init_onboarding_old_user_illustration(): DrawableResource =
    DrawableResource(R.drawable.onboarding_old_user_illustration)
