/*
 * Asynchronously supplies a list of hot-word strings; implementations decide where they come from.
 */
package com.elroren.voice.asr

interface HotWordsProvider {
  suspend fun getHotWords(): List<String>
}
