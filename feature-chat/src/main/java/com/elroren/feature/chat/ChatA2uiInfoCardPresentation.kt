/*
 * Holds an info card's title with its line clamp and variant, plus optional icon and child
 * strings.
 */
package com.elroren.feature.chat

data class ChatA2uiInfoCardPresentation(
    val title: String,
    val titleLineClamp: Int,
    val variant: String,
    val icon: String?,
    val child: String?,
)
