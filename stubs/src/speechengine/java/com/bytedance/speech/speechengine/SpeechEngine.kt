// Stand-in for the speech engine SDK (com.bytedance.speech.speechengine: SpeechEngine, SpeechEngineGenerator),
// which no registry serves. There is no recogniser on this machine: the engine keeps its options, answers the
// start/stop directives with the engine's started/stopped messages and never hears any speech.
package com.bytedance.speech.speechengine

import android.content.Context

class SpeechEngine internal constructor() {
    fun interface SpeechListener {
        fun onSpeechMessage(type: Int, data: ByteArray?, len: Int)
    }

    private val options = mutableMapOf<String, Any>()
    private var context: Context? = null
    private var listener: SpeechListener? = null
    private var created = false
    private var initialized = false
    private var running = false

    fun createEngine() {
        created = true
    }

    fun setOptionString(key: String, value: String) {
        options[key] = value
    }

    fun setOptionInt(key: String, value: Int) {
        options[key] = value
    }

    fun setOptionBoolean(key: String, value: Boolean) {
        options[key] = value
    }

    /** 0 once created with an engine name; the SDK's error code otherwise. */
    fun initEngine(): Int {
        initialized = created && options["engine_name"] != null
        return if (initialized) 0 else ERR_NOT_INITIALIZED
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun setListener(listener: SpeechListener) {
        this.listener = listener
    }

    /**
     * Starting and stopping only send the engine's started and stopped messages, each with an
     * empty JSON body. Unlike the SDK, which passes audio to its recogniser, this engine never
     * sends a partial or final recognition result.
     */
    fun sendDirective(directive: Int, data: String): Int {
        if (!initialized) return ERR_NOT_INITIALIZED
        when (directive) {
            DIRECTIVE_START_ENGINE -> {
                running = true
                message(MESSAGE_ENGINE_START)
            }
            DIRECTIVE_FINISH_TALKING, DIRECTIVE_STOP_ENGINE -> if (running) {
                running = false
                message(MESSAGE_ENGINE_STOP)
            }
            else -> return ERR_UNKNOWN_DIRECTIVE
        }
        return 0
    }

    fun destroyEngine() {
        running = false
        initialized = false
        created = false
        listener = null
        context = null
        options.clear()
    }

    private fun message(type: Int) {
        val payload = "{}".toByteArray()
        listener?.onSpeechMessage(type, payload, payload.size)
    }

    private companion object {
        const val DIRECTIVE_START_ENGINE = 1000
        const val DIRECTIVE_FINISH_TALKING = 1100
        const val DIRECTIVE_STOP_ENGINE = 2001
        const val MESSAGE_ENGINE_START = 1001
        const val MESSAGE_ENGINE_STOP = 1002
        const val ERR_NOT_INITIALIZED = -700
        const val ERR_UNKNOWN_DIRECTIVE = -701
    }
}

object SpeechEngineGenerator {
    @JvmStatic
    fun getInstance(): SpeechEngine = SpeechEngine()
}
