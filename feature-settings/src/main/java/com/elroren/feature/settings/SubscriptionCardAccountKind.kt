/*
 * Enumerates the three account kinds a subscription card can represent.
 */
package com.elroren.feature.settings

enum class SubscriptionCardAccountKind {
    Personal,
    CozeTeam,
    Enterprise,
}
