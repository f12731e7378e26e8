/*
 * Bundles a user text, a nextCta string and an ordered DemoMessage list.
 */
package com.elroren.feature.video

data class DemoRound(
    val userText: String,
    val nextCta: String,
    val messages: List<DemoMessage>,
)
