/*
 * Builds test tag strings: three fixed tags, plus tags made from a paragraph index or a row
 * action.
 */
package com.elroren.feature.settings

object InfoCollectionTestTags {
    const val Root = "info-collection-root"
    const val Intro = "info-collection-intro"
    const val SectionTitle = "info-collection-section-title"

    /**
     * The index goes in unchanged, so 0 gives "info-collection-intro-paragraph-0".
     */
    fun introParagraph(index: Int): String = "info-collection-intro-paragraph-$index"

    /**
     * The when has no else branch, so a new action will not compile until it gets a suffix here.
     */
    fun row(action: InfoCollectionRowAction): String {
        return "info-collection-row-${
            when (action) {
                InfoCollectionRowAction.PersonalProfile -> "personal-profile"
                InfoCollectionRowAction.DeviceInfo -> "device-info"
                InfoCollectionRowAction.AppInfo -> "app-info"
            }
        }"
    }
}
