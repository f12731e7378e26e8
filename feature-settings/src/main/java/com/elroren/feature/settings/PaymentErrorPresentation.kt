/*
 * Maps a commerce payment result to how an error is shown: nothing, a toast with a config-supplied
 * message, or a titled alert. commercePaymentErrorPresentation tests cases in order and falls back
 * to a generic failure toast, while iapUnavailableMessage picks the alert text by iOS major
 * version.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommercePaymentConfig
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommercePaymentResultKind
import com.elroren.domain.commerce.CommercePaymentStorefrontCategory

data class PaymentErrorPresentation(
  val kind: PaymentErrorPresentationKind,
  val message: String = "",
  val title: String = "",
  val confirmText: String = "我知道了",
) {
  companion object {
    val None = PaymentErrorPresentation(kind = PaymentErrorPresentationKind.None)
  }
}

private const val IapUnavailableIos11Message =
    "请前往“设置”>“通用”>“访问限制”>“App 内购买项目”，允许 App 内购买。"

private const val IapUnavailableIos12Message =
    "请前往“设置”>“屏幕时间”>“内容与隐私限制”，打开“内容与隐私限制”，然后进入“iTunes Store 与 App Store 购买项目”>“App 内购买项目”，选择“允许”。"

private const val IapUnavailableTitle = "APP 内购买项目不可用"

fun commercePaymentErrorPresentation(
    result: CommercePaymentResult,
    paymentConfig: CommercePaymentConfig = CommercePaymentConfig(),
    iosMajorVersion: Int? = null,
    iapUnavailableTitle: String = IapUnavailableTitle,
): PaymentErrorPresentation =
    when {
        // These three results are matched by equality and show nothing; because this branch is
        // first, they never reach the kind checks below.
        result == CommercePaymentResult.Success ||
            result == CommercePaymentResult.ShowCounter ||
            result == CommercePaymentResult.Processing -> PaymentErrorPresentation.None
        // Either the UserCanceled kind or the Canceled value counts as a cancel, so it gets the
        // cancel toast rather than the generic failure.
        result.kind == CommercePaymentResultKind.UserCanceled ||
            result == CommercePaymentResult.Canceled ->
            PaymentErrorPresentation(
                kind = PaymentErrorPresentationKind.Toast,
                message = paymentConfig.paymentCanceledMessage,
            )
        result.kind == CommercePaymentResultKind.IapUnavailable ->
            PaymentErrorPresentation(
                kind = PaymentErrorPresentationKind.Alert,
                message = iapUnavailableMessage(iosMajorVersion),
                title = iapUnavailableTitle,
            )
        result.kind == CommercePaymentResultKind.ProductNotFound ->
            PaymentErrorPresentation(
                kind = PaymentErrorPresentationKind.Toast,
                message =
                    if (result.storefrontCategory == CommercePaymentStorefrontCategory.NonChina) {
                        paymentConfig.nonChinaStorefrontMessage
                    } else {
                        paymentConfig.productNotFoundMessage
                    },
            )
        else ->
            PaymentErrorPresentation(
                kind = PaymentErrorPresentationKind.Toast,
                message = paymentConfig.paymentFailedMessage,
            )
    }

private fun iapUnavailableMessage(iosMajorVersion: Int?): String =
    when {
        // With no version known, both instruction texts are shown, the iOS 12 one first and the
        // iOS 11 one after a blank line; for example, 17 gives only the iOS 12 text and 11 gives
        // only the iOS 11 text.
        iosMajorVersion == null ->
            "$IapUnavailableIos12Message\n\n如果您使用的是 iOS 11 或更早版本，$IapUnavailableIos11Message"
        iosMajorVersion >= 12 -> IapUnavailableIos12Message
        else -> IapUnavailableIos11Message
    }
