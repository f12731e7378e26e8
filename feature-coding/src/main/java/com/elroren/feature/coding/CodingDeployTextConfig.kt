/*
 * Groups the display strings for a deploy screen's overview, hero, history, panel and version
 * sheet sections.
 */
package com.elroren.feature.coding

internal data class CodingDeployTextConfig(
    val overviewTitle: String,
    val heroTitle: String,
    val heroDescription: String,
    val heroAction: String,
    val historyTitle: String,
    val panelTitle: String,
    val panelAction: String,
    val versionLabel: String,
    val versionSheetTitle: String,
)
