/*
 * Builds test tag strings for the profile screen from section and row indexes.
 */
package com.elroren.feature.settings

object PersonalProfileTestTags {
    const val Root = "personal-profile-root"

    fun section(index: Int): String = "personal-profile-section-$index"

    fun sectionTitle(index: Int): String = "personal-profile-section-$index-title"

    /**
     * Tags nest by prefix: section 1, row 2 gives "personal-profile-section-1-row-2", and the
     * label and value tags add "-label" or "-value".
     */
    fun row(sectionIndex: Int, rowIndex: Int): String = "personal-profile-section-$sectionIndex-row-$rowIndex"

    fun rowLabel(sectionIndex: Int, rowIndex: Int): String =
        "personal-profile-section-$sectionIndex-row-$rowIndex-label"

    fun rowValue(sectionIndex: Int, rowIndex: Int): String =
        "personal-profile-section-$sectionIndex-row-$rowIndex-value"
}
