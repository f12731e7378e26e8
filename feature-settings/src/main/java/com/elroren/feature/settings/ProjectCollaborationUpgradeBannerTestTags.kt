/*
 * Stable test-tag strings that UI tests use to locate the banner's buttons.
 */
package com.elroren.feature.settings

internal object ProjectCollaborationUpgradeBannerTestTags {
    const val ActionButton = "project-collaboration-upgrade-banner-action"
    const val DismissButton = "project-collaboration-upgrade-banner-dismiss"
}
