/*
 * Distinguishes Team from Personal subscription kinds; the constants carry no fields.
 */
package com.elroren.domain.commerce

enum class TeamSubscriptionSuccessSubscriptionKind {
    Team,
    Personal,
}
