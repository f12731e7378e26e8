/*
 * Immutable record of one claw message submission for tracking; project, conversation and video
 * count may be absent.
 */
package com.elroren.inputarea

data class ClawMessageSubmitTrackingEvent(
	val agentId: String,
	val sessionId: String,
	val messageId: String,
	val fromType: List<String>,
	val fromTitle: List<String>,
	val fromExtraInfo: List<String>,
	val fromVoice: Int,
	val projectType: String,
	val projectId: String?,
	val conversationId: String?,
	val selectVideoCount: Int?,
)
