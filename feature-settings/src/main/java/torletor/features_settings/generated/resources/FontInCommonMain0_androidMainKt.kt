/*
 * Builds the subscription font resource from its path inside the packaged composeResources font
 * folder.
 */
package torletor.features_settings.generated.resources

import org.jetbrains.compose.resources.FontResource

internal fun __res_init_source_han_serif_cn_subscription(): FontResource =
    FontResource("composeResources/font/source_han_serif_cn_subscription.ttf")
