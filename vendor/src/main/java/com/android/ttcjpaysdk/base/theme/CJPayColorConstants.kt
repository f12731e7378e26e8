/*
 * Color hex strings as compile-time constants; the eight-digit value includes alpha.
 */
package com.android.ttcjpaysdk.base.theme

object CJPayColorConstants {

    const val CJ_PAY_EV_BLUE = "#4BA1F8"

    const val CJ_PAY_RED = "#FE2C55"

    const val CJ_PAY_RED_F02B52 = "#F02B52"

    const val CJ_PAY_STROKE_RED = "#80FE2C55"
}
