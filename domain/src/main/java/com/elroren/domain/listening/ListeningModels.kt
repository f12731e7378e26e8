/*
 * Declares the fixed id and display name for the default agent placeholder.
 */
package com.elroren.domain.listening

const val LISTENING_DEFAULT_AGENT_PLACEHOLDER_ID: String = "main-agent"

const val LISTENING_DEFAULT_AGENT_PLACEHOLDER_NAME: String = "Sample Agent"
