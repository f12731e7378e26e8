/*
 * A callable check that reports whether the captured payment token is still the current payment of
 * the scope controller, answered by isCurrentPayment.
 */
package com.elroren.feature.skill

import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommercePaymentScopeToken

internal class SkillPaymentCurrentCheck(
  private val paymentScopeController: CommercePaymentScopeController,
  private val paymentToken: CommercePaymentScopeToken,
) : () -> Boolean {
  override fun invoke(): Boolean = isCurrentPayment(paymentScopeController, paymentToken)
}
