/*
 * Exception carrying only a message, for an agent model whose quota is exhausted.
 */
package com.elroren.domain.device

class AgentModelQuotaExhaustedException(message: String) : Exception(message)
