/*
 * Describes a computer player with its status, VNC URL, optional current task and VNC error; task
 * context defaults to Computer.
 */
package com.elroren.domain.device

data class ComputerPlayerData(
    val id: String,
    val name: String,
    val status: String,
    val spec: String,
    val instanceId: String,
    val primaryIpAddress: String,
    val vncUrl: String,
    val currentTask: ComputerTask?,
    val vncErrorText: String? = null,
    val taskContext: ComputerPlayerTaskContext = ComputerPlayerTaskContext.Computer
)
