/*
 * Reports the apply-action event for one favorite through reportSafely. The event properties are
 * built from that favorite and a fixed show value.
 */
package com.elroren.feature.files

internal class FavoriteTrackingAction(
    private val productTrackingReporter: FavoriteProductTrackingReporter,
    private val favorite: FilesFavorite,
) : () -> Unit {
    override fun invoke() {
        productTrackingReporter.reportSafely(
            "collection_apply_action",
            favoriteCollectionProperties(favorite, "collection_show"),
        )
    }
}
