/*
 * Enumerates the two styles a campaign close button can take.
 */
package com.elroren.feature.home

enum class CampaignCloseButtonStyle {
    HomeDefault,
    FeatureUpdate,
}
