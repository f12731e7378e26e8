/*
 * Chooses between a plain payment and agreement signing; NativePayRequest defaults to Pay.
 */
package com.elroren.domain.commerce

enum class NativePayMode {
    Pay,
    AgreementSign,
}
