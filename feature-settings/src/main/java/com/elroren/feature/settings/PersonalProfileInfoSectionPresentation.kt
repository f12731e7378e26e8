/*
 * Pairs a section title with the list of row presentations shown beneath it.
 */
package com.elroren.feature.settings

internal data class PersonalProfileInfoSectionPresentation(
    val title: String,
    val rows: List<PersonalProfileInfoRowPresentation>
)
