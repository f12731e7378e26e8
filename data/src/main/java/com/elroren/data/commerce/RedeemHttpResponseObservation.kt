/*
 * Records a response's endpoint name, nullable status code, trace ID and log ID.
 */
package com.elroren.data.commerce

data class RedeemHttpResponseObservation(
    val endpointName: String,
    val statusCode: Int?,
    val traceId: String,
    val logId: String
)
