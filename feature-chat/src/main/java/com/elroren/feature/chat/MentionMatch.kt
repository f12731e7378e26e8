/*
 * Records a matched mention's text along with its integer start position.
 */
package com.elroren.feature.chat

internal data class MentionMatch(
    val start: Int,
    val text: String,
)
