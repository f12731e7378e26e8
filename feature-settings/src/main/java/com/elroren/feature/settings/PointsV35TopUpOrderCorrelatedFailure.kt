/*
 * Marks a failure that carries the id of the order it relates to.
 */
package com.elroren.feature.settings

interface PointsV35TopUpOrderCorrelatedFailure {
    val orderId: String
}
