/*
 * Actions available in a listening commerce flow, such as upgrading or using points.
 */
package com.elroren.domain.listening

enum class ListeningCommerceAction {
    Abandon,
    ContactAdmin,
    PurchasePoints,
    Upgrade,
    UsePoints
}
