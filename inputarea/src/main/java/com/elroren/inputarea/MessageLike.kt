/*
 * A message whose type string picks which content field copying reads.
 */
package com.elroren.inputarea

data class MessageLike(
    val type: String,
    val content: MessageLikeContent,
)
