/*
 * Pairs a question put to the user with the answer content.
 */
package com.elroren.feature.coding

internal data class BuilderAskUserAnswer(
    val question: String,
    val content: String,
)
