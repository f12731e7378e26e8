/*
 * Because the interface is sealed, a charge scope is either Personal or an Organization that
 * carries an enterpriseId.
 */
package com.elroren.domain.commerce

sealed interface CreditChargeAccountScope {
    data object Personal : CreditChargeAccountScope
    data class Organization(val enterpriseId: String) : CreditChargeAccountScope
}
