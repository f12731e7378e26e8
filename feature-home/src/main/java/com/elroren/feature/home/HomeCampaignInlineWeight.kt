/*
 * The three font weights an inline campaign style can name.
 */
package com.elroren.feature.home

enum class HomeCampaignInlineWeight {
    Normal,
    Medium,
    SemiBold,
}
