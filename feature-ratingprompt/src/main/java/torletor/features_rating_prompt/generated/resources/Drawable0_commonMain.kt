/*
 * Lets callers read the logo as Res.drawable.coze_app_logo through the lazy holder.
 */
package torletor.features_rating_prompt.generated.resources

import org.jetbrains.compose.resources.DrawableResource

public val Res.drawable.coze_app_logo: DrawableResource
  get() = CommonMainDrawable0.coze_app_logo
