/*
 * Exposes the subscription serif font as Res.font.source_han_serif_cn_subscription through a
 * private holder.
 */
package torletor.features_settings.generated.resources

import org.jetbrains.compose.resources.FontResource

private object CommonMainFont0 {
  /**
   * The resource is built once on first read, and later reads return the same instance.
   */
  public val source_han_serif_cn_subscription: FontResource by 
      lazy { __res_init_source_han_serif_cn_subscription() }
}

public val Res.font.source_han_serif_cn_subscription: FontResource
  get() = CommonMainFont0.source_han_serif_cn_subscription
