/*
 * Caches the single FontResource, created by its init function on first read.
 */
package torletor.features_auth.generated.resources

import org.jetbrains.compose.resources.FontResource

internal object CommonMainFont0 {
  public val passport_landing_source_han_serif_cn_semibold: FontResource by 
      lazy { __res_init_passport_landing_source_han_serif_cn_semibold() }
}
