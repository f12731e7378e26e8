/*
 * Pairs a suggested question text with its type string.
 */
package com.elroren.domain.article

data class ArticleSuggestion(
    val question: String,
    val type: String
)
