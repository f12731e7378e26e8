/*
 * Caches the rating-prompt logo as a DrawableResource built lazily on first read.
 */
package torletor.features_rating_prompt.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  public val coze_app_logo: DrawableResource by lazy { __res_init_coze_app_logo() }
}
