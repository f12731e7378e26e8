/*
 * Names the update-popup events that get tracked: shown, download, skip.
 */
package com.elroren.feature.settings

enum class AppUpdatePopupTrackingAction {
    Show,
    Download,
    Skip,
}
