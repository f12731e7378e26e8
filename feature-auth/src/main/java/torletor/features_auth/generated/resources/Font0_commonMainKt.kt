/*
 * Makes the cached font reachable as Res.font, forwarding to CommonMainFont0.
 */
package torletor.features_auth.generated.resources

import org.jetbrains.compose.resources.FontResource

public val Res.font.passport_landing_source_han_serif_cn_semibold: FontResource
  get() = CommonMainFont0.passport_landing_source_han_serif_cn_semibold
