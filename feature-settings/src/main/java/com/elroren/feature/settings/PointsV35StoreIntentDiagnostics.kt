/*
 * Maps each intent to a fixed snake_case name for diagnostics. The `when` has no else branch, so
 * an intent type that is not handled here stops the code from compiling.
 */
package com.elroren.feature.settings

internal fun pointsV35IntentName(intent: PointsV35Intent): String =
    when (intent) {
        is PointsV35Intent.SelectTab -> "select_tab"
        // Object intents are matched by equality, without `is`.
        PointsV35Intent.ToggleUsageScope -> "toggle_usage_scope"
        is PointsV35Intent.SelectUsageDimension -> "select_usage_dimension"
        is PointsV35Intent.SelectUsageRange -> "select_usage_range"
        is PointsV35Intent.SelectUsageCategory -> "select_usage_category"
        is PointsV35Intent.SelectAcquisitionType -> "select_acquisition_type"
        is PointsV35Intent.SelectAcquisitionStatus -> "select_acquisition_status"
        is PointsV35Intent.SelectAcquisition -> "select_acquisition"
        PointsV35Intent.Retry -> "retry"
        PointsV35Intent.LoadMore -> "load_more"
    }
