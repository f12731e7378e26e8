/*
 * Sealed set of effects: a message to display, or address-creation tracking carrying a clawId.
 */
package com.elroren.feature.email

sealed interface EmailEffect {
    data class ShowMessage(val message: String) : EmailEffect

    data class AddressCreatedTracking(val clawId: String) : EmailEffect
}
