/*
 * Keys for commerce artwork: plan cards for personal, enterprise and team tiers, plus two icons.
 */
package com.elroren.feature.settings

enum class SubscriptionCommerceAssetKey {
    PersonalFreeCard,
    PersonalPlusCard,
    PersonalAdvancedCard,
    PersonalProCard,
    PersonalUltraCard,
    EnterpriseBasicCard,
    EnterpriseProCard,
    TeamAdvancedCard,
    TeamProCard,
    TeamUltraCard,
    VipIcon,
    CreditStarIcon,
}
