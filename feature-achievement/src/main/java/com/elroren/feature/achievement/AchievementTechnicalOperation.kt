/*
 * Lists the reportable operations, each paired with a fixed snake_case wire string.
 */
package com.elroren.feature.achievement

enum class AchievementTechnicalOperation(val wireValue: String) {
    DesktopDownloadLinkCopy("desktop_download_link_copy"),
    PosterSave("poster_save"),
    PosterShare("poster_share"),
}
