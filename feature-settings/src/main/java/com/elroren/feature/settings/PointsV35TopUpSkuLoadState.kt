/*
 * Tracks progress of loading purchasable SKUs for the top-up dialog.
 */
package com.elroren.feature.settings

enum class PointsV35TopUpSkuLoadState {
    NotLoaded,
    Loading,
    Loaded,
    Failed,
}
