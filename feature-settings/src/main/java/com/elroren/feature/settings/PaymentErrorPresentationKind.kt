/*
 * Lists the ways a payment error can be shown, each with a lowercase wire string.
 */
package com.elroren.feature.settings

enum class PaymentErrorPresentationKind(
  val wireValue: String,
) {
  None("none"),
  Toast("toast"),
  Alert("alert"),
}
