/*
 * Stores the voice input mode as its string value under one fixed key, and picks the starting mode
 * from an explicit argument, then the stored value, then keyboard. Reads and writes swallow store
 * errors, so a failing store only means the saved mode is ignored or not saved.
 */
package com.elroren.voice.utils

import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.voice.InputMode

internal const val VOICE_INPUT_MODE_STORAGE_KEY: String = "coze-space.voice-input.input-mode"

internal val DefaultInputMode: InputMode = InputMode.keyboard

private fun isInputMode(value: String?): Boolean =
    InputMode.entries.any { it.value == value }

/**
 * 从持久化 KV 中读取上次输入模式；非法值或读取异常返回 null（调用方回退到 [DefaultInputMode]）。
 */
internal suspend fun readPersistedInputMode(store: CozeKeyValueStore): InputMode? {
    val value = runCatching { store.getString(VOICE_INPUT_MODE_STORAGE_KEY) }.getOrNull()
    if (!isInputMode(value)) return null
    // The check above guarantees a matching entry, so first never throws here.
    return InputMode.entries.first { it.value == value }
}

/** 将模式写入持久化 KV（异常吞掉）。 */
internal suspend fun persistInputMode(store: CozeKeyValueStore, mode: InputMode) {
    runCatching { store.putString(VOICE_INPUT_MODE_STORAGE_KEY, mode.value) }
}

/**
 * 解析初始输入模式。
 * 优先级：`defaultInputMode` > 上次持久化模式 > 默认 [DefaultInputMode]。
 */
internal suspend fun resolveInitialInputMode(
    store: CozeKeyValueStore,
    defaultInputMode: InputMode? = null,
): InputMode {
    if (defaultInputMode != null) return defaultInputMode
    return readPersistedInputMode(store) ?: DefaultInputMode
}
