/*
 * Builds the test tag strings for the settings campaign banner; for example, action(1, 0) gives
 * "settings_campaign_banner_action_1_0", slide then button index.
 */
package com.elroren.feature.settings

object SettingsCampaignTestTags {
    const val Root = "settings_campaign_banner"
    const val Pager = "settings_campaign_banner_pager"
    const val Indicators = "settings_campaign_banner_indicators"

    fun slide(index: Int): String = "settings_campaign_banner_slide_$index"

    fun action(slideIndex: Int, buttonIndex: Int): String {
        return "settings_campaign_banner_action_${slideIndex}_${buttonIndex}"
    }

    fun icon(index: Int): String = "settings_campaign_banner_icon_$index"
}
