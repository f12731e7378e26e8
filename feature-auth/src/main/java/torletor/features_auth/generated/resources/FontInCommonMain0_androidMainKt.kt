package torletor.features_auth.generated.resources

import org.jetbrains.compose.resources.FontResource

/**
 * Builds the FontResource from a fixed .ttf path; each call makes a new object.
 */
public fun __res_init_passport_landing_source_han_serif_cn_semibold(): FontResource =
    FontResource("composeResources/font/passport_landing_source_han_serif_cn_semibold.ttf")
