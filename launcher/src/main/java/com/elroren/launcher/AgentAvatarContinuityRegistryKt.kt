/*
 * Holds the shared avatar registry capped at 128 entries, plus helpers that turn a key or URL into
 * an unsigned hexadecimal String hashCode.
 */
@file:JvmName("AgentAvatarContinuityRegistryKt")

package com.elroren.launcher

internal val agentAvatarContinuityRegistry: AgentAvatarContinuityRegistry =
    AgentAvatarContinuityRegistry(maxEntries = 128)

internal fun AgentAvatarContinuityKey.redactedHash(): String =
    "$accountScope|$agentId".hashCode().toUInt().toString(radix = 16)

internal fun String.redactedUrlHash(): String =
    hashCode().toUInt().toString(radix = 16)
