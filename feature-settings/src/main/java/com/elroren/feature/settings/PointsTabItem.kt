/*
 * One points tab, identified by its key and shown with its title.
 */
package com.elroren.feature.settings

internal data class PointsTabItem(
    val key: String,
    val title: String
)
