package com.elroren.feature.settings

data class PaymentErrorPresentation(
  val kind: PaymentErrorPresentationKind,
  val message: String = "",
  val title: String = "",
  val confirmText: String = "我知道了",
) {
  companion object {
    /**
     * Shared default: message and title stay empty and confirmText keeps its default.
     */
    val None = PaymentErrorPresentation(kind = PaymentErrorPresentationKind.None)
  }
}
