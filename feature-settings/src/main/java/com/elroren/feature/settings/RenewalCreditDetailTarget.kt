/*
 * Lists renewal credit detail targets, of which there is one: the latest subscription credit.
 */
package com.elroren.feature.settings

enum class RenewalCreditDetailTarget {
    LatestSubscriptionCredit,
}
