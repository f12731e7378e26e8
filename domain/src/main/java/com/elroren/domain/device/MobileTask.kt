/*
 * Task value whose status is a typed enum, while every text field is non-null.
 */
package com.elroren.domain.device

data class MobileTask(
    val id: String,
    val name: String,
    val status: MobileTaskStatus,
    val userPrompt: String,
    val interruptContent: String,
    val failReason: String,
)
