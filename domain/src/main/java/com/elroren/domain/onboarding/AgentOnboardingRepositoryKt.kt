/*
 * Sets the JVM class name for these top-level declarations, which are an event-dropping reporter
 * and default input texts.
 */
@file:JvmName("AgentOnboardingRepositoryKt")

package com.elroren.domain.onboarding

val NoopAgentOnboardingDiagnosticReporter: AgentOnboardingDiagnosticReporter =
  AgentOnboardingDiagnosticReporter { }

/**
 * The title holds a literal {Agent} token.
 */
const val DefaultAgentOnboardingInputTitle: String = "嗨，我是{Agent}"

const val DefaultAgentOnboardingInputPlaceholder: String = "我已经准备好了，先选一件事开始吧。"
