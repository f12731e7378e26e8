/*
 * Marks a failure that may carry a commerce payment result, which is nullable.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommercePaymentResult

interface PointsV35TopUpPaymentFailure {
    val paymentResult: CommercePaymentResult?
}
