/*
 * Names the step of subscription data loading at which a fallback was taken.
 */
package com.elroren.data.commerce

public enum class SubscriptionDataFallbackStage {
    Catalog,
    Balance,
    TeamSubscription,
    Management,
    Reporter
}
