/*
 * Decides whether a query may be sent by checking network state and the query's plugin tags. A
 * replaceable provider reports connectivity. The query checks strip skill and optimize blocks,
 * then require visible text and no blank input slots.
 */
package com.elroren.inputarea

const val CLAW_NETWORK_UNAVAILABLE_MESSAGE = "网络连接失败，请检查网络设置后重试"

private const val InputSlotTag = "InputSlot"
private const val OptimizeTag = "Optimize"
private const val SkillTag = "SkillTagBlock"

/**
 * configureClawNetwork replaces this provider, and later calls to the functions below use the new
 * one.
 */
private var clawNetworkProvider: ClawNetworkProvider = ClawNetworkProvider()

fun configureClawNetwork(provider: ClawNetworkProvider) {
  clawNetworkProvider = provider
}

// A failing provider is treated as connected.
suspend fun isClawNetworkConnected(): Boolean {
  return runCatching { clawNetworkProvider.isConnected() }.getOrDefault(true)
}

suspend fun getClawNetworkInvalidIssue(): ValidationIssue? {
  return if (isClawNetworkConnected()) null else ValidationIssue(
    "network-unavailable",
    CLAW_NETWORK_UNAVAILABLE_MESSAGE,
    "network",
  )
}

fun subscribeClawNetworkDisconnected(listener: () -> Unit): () -> Unit {
  // The subscription is bound to the provider set at call time. The returned function comes from
  // that provider.
  return clawNetworkProvider.subscribeDisconnected(listener)
}

fun hasIncompleteInputSlots(query: String): Boolean {
  // A query with no input slots is never incomplete.
  return pluginTagRegex(InputSlotTag).findAll(query).any { match ->
    isVisibleInputTextBlank(match.groupValues[1])
  }
}

fun isQueryReadyToSend(query: String): Boolean {
  // Stripping these blocks first means text inside them cannot make a query sendable.
  val withoutSkills = pluginTagRegex(SkillTag).replace(query, "")
  val withoutOptimize = pluginTagRegex(OptimizeTag).replace(withoutSkills, "")
  return hasVisibleInputText(withoutOptimize) && !hasIncompleteInputSlots(withoutOptimize)
}

// Matches `{#Tag...#}content{#/Tag#}`, capturing the content.
private fun pluginTagRegex(tag: String): Regex {
  // The lazy group stops at the first matching closing tag.
  return Regex("""\{#$tag[^#]*#\}([\s\S]*?)\{#/$tag#\}""")
}
