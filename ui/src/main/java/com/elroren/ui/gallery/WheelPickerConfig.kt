/*
 * Bundles a wheel picker's title, its columns and a string-to-string map of selected values.
 */
package com.elroren.ui.gallery

import com.elroren.ui.components.pickerpanel.PickerColumn

internal data class WheelPickerConfig(
    val title: String,
    val columns: List<PickerColumn>,
    val selectedValues: Map<String, String>,
)
