/*
 * Holds one shared constant, VideoAgentMentionId, set to video_agent.
 */
package com.elroren.domain.conversation

const val VideoAgentMentionId = "video_agent"
