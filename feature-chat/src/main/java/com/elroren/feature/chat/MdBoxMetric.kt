/*
 * Pairs a metric's value string with its label, both as plain text.
 */
package com.elroren.feature.chat

internal data class MdBoxMetric(
    val value: String,
    val label: String,
)
