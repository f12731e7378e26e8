/*
 * Gives the two request kinds that a SubscriptionCancellationCommand can carry.
 */
package com.elroren.feature.settings

enum class SubscriptionCancellationCommandType {
    Cancel,
    Refresh
}
