/*
 * Selects whether a native payment request pays or signs an agreement.
 */
package com.elroren.runtime.commerce

enum class CozeNativePayMode {
    Pay,
    AgreementSign,
}
