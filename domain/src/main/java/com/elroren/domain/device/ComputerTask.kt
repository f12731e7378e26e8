/*
 * Holds a task run's id, name, status, user prompt and interrupt content.
 */
package com.elroren.domain.device

data class ComputerTask(
    val runId: String,
    val name: String,
    val status: String,
    val userPrompt: String,
    val interruptContent: String
)
