/*
 * Wraps a speech engine as an AsrManager. prepare creates or reuses an engine under a mutex, and
 * startRecognition loads request parameters into it and starts a session. The engine then reports
 * back through onSpeechMessage, which updates listening and fans results, volume and errors out to
 * the registered listeners. prepare, startRecognition, stopRecognition and destroy touch the
 * engine on the main dispatcher. An engine older than ENGINE_TTL_MS is torn down and rebuilt with
 * a freshly fetched token, and once destroy runs, prepare always returns false.
 */
package com.elroren.voice.asr

import android.content.Context
import android.os.SystemClock
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// ===== Service constants =====
private const val ASR_APP_ID = "YOUR_ASR_APP_ID"
private const val ASR_ADDRESS = "wss://openspeech.bytedance.com"
private const val ASR_URI = "/api/v3/sauc/bigmodel_async"
private const val ASR_RESOURCE_ID = "volc.bigasr.sauc.duration"

// ===== Default config =====
private const val DEFAULT_ASR_REQUEST_PARAMS = "{\"enable_nonstream\":true,\"enable_itn\":true}"

// ===== Token Retry =====
internal val TOKEN_FETCH_BACKOFF_MS = longArrayOf(500L, 2000L, 0L)
private const val TOKEN_REFRESH_INTERVAL_MS = 20 * 60 * 1000L // 20 minutes

private const val ASR_CONNECTION_TIMEOUT_MS = 12000
private const val ASR_RECEIVE_TIMEOUT_MS = 360000


fun createStreamingAsrManager(
    context: Context,
    tokenProvider: suspend () -> String?
): AsrManager = ByteDanceAsrManager(context = context, tokenProvider = tokenProvider)

/**
 * Decodes the first len bytes as UTF-8, clamped to the array size; for example, len 10 with a
 * 6-byte array decodes 6 bytes. Null data or len ≤ 0 gives null.
 */
internal fun ByteArray?.asString(len: Int): String? =
    this?.takeIf { len > 0 }?.let { String(it, 0, len.coerceAtMost(it.size), Charsets.UTF_8) }

/**
 * Null whenever asString is null; otherwise the decoded text is passed through asrPayloadText.
 */
internal fun ByteArray?.asrText(len: Int): String? =
    asString(len)?.let(String::asrPayloadText)

class ByteDanceAsrManager(
    context: Context,
    private val tokenProvider: suspend () -> String?,
) : AsrManager, SpeechEngine.SpeechListener {
    private val appContext = context.applicationContext
    private val initializationMutex = Mutex()
    // Linked sets keep callbacks in registration order, and adding the same lambda instance twice
    // has no effect.
    private val volumeListeners = linkedSetOf<(AsrVolumeLevel) -> Unit>()
    private val resultListeners = linkedSetOf<(AsrResult) -> Unit>()
    private val errorListeners = linkedSetOf<(String) -> Unit>()
    private val startCancelledListeners = linkedSetOf<() -> Unit>()

    private var engine: SpeechEngine? = null
    // Holds the elapsedRealtime value at the moment the engine was stored; 0 means no engine has
    // been created since construction or destroy.
    private var engineCreatedAtMs: Long = 0L
    private var listening = false
    private var destroyed = false

    override fun addVolumeLevelListener(listener: (AsrVolumeLevel) -> Unit) {
        volumeListeners += listener
    }

    override fun addResultListener(listener: (AsrResult) -> Unit) {
        resultListeners += listener
    }

    override fun addErrorListener(listener: (String) -> Unit) {
        errorListeners += listener
    }

    override fun addStartCancelledListener(listener: () -> Unit) {
        startCancelledListeners += listener
    }

    // The mutex serializes concurrent prepare calls, so only one engine gets built. For example,
    // an engine created at 1,000 ms and checked at 1,200,999 ms has an age of 1,199,999, which is
    // below 1,200,000, so it is reused.
    override suspend fun prepare(): Boolean = initializationMutex.withLock {
        if (destroyed) {
            return@withLock false
        }

        val ageMs = SystemClock.elapsedRealtime() - engineCreatedAtMs
        if (engine != null && ageMs < ENGINE_TTL_MS) {
            return@withLock true
        }

        // The expired engine is destroyed before the token fetch, so a failed fetch leaves no
        // engine rather than a stale one.
        withContext(Dispatchers.Main.immediate) {
            engine?.destroyEngine()
            engine = null
        }

        val token = fetchToken() ?: return@withLock false
        withContext(Dispatchers.Main.immediate) {
            // destroyed is checked again because destroy does not take the mutex and may have run
            // while the token was being fetched.
            if (destroyed) false else createEngine(token)
        }
    }

    // Every start goes through prepare, so an engine that has passed its TTL is rebuilt before a
    // session begins. Any exception from the engine calls yields false with listening cleared.
    override suspend fun startRecognition(reqParams: String): Boolean {
        if (!prepare()) {
            return false
        }

        return withContext(Dispatchers.Main.immediate) {
            val currentEngine = engine ?: return@withContext false
            runCatching {
                currentEngine.setOptionString("asr_req_params", reqParams)
                // Stop any running session before starting a new one.
                currentEngine.sendDirective(2001, "")
                // listening is true only when the start directive returns 0; the 1001 callback
                // also sets it.
                listening = currentEngine.sendDirective(1000, "") == 0
                listening
            }.getOrElse {
                listening = false
                false
            }
        }
    }

    // listening is not changed here; it is cleared later by the 1002 or 1204 callback.
    override suspend fun stopRecognition() {
        withContext(Dispatchers.Main.immediate) {
            engine?.sendDirective(1100, "")
        }
    }

    override suspend fun destroy() {
        withContext(Dispatchers.Main.immediate) {
            // destroyed is set first, so a prepare that resumes after its token fetch will not
            // create a new engine.
            destroyed = true
            listening = false
            engine?.destroyEngine()
            engine = null
            engineCreatedAtMs = 0L
            volumeListeners.clear()
            resultListeners.clear()
            errorListeners.clear()
            startCancelledListeners.clear()
        }
    }

    override val isListening: Boolean get() = listening

    override fun onSpeechMessage(type: Int, data: ByteArray?, len: Int) {
        when (type) {
            // Engine started
            1001 -> {
                listening = true
            }

            // Engine stopped
            1002 -> {
                listening = false
            }

            // Engine error
            1003 -> {
                listening = false
                // Each dispatch iterates a copy, so a listener that registers another listener
                // during the callback does not modify the set being walked.
                errorListeners.toList().forEach { listener ->
                    listener("引擎错误")
                }
                // After an error the same stop directive as stopRecognition is sent.
                engine?.sendDirective(1100, "")
            }

            // Partial recognition result
            1201 -> {
                data.asrText(len)?.let { text ->
                    resultListeners.toList().forEach { it(AsrResult(text = text, isFinal = false)) }
                }
            }

            // Final recognition result
            1204 -> {
                // listening is cleared before the listeners run, so isListening already reads
                // false inside a final-result callback.
                listening = false
                data.asrText(len)?.let { text ->
                    resultListeners.toList().forEach { it(AsrResult(text = text, isFinal = true)) }
                }
            }

            // Volume data
            1600 -> {
                // The volume payload is passed on as the raw decoded string; it is not parsed.
                data.asString(len)?.let { volumeJson ->
                    volumeListeners.toList().forEach { it(AsrVolumeLevel(volumeLevel = volumeJson)) }
                }
            }
        }
    }

    // This runs on the main dispatcher from prepare. The token is sent with a "Jwt;" prefix.
    private fun createEngine(token: String): Boolean {
        return runCatching {
            val createdEngine = SpeechEngineGenerator.getInstance()
            createdEngine.createEngine()
            createdEngine.setOptionString("engine_name", "asr")
            createdEngine.setOptionString("log_level", "WARN")
            createdEngine.setOptionString("asr_address", "wss://openspeech.bytedance.com")
            createdEngine.setOptionString("asr_uri", "/api/v3/sauc/bigmodel_async")
            createdEngine.setOptionString("appid", "YOUR_APP_ID")
            createdEngine.setOptionString("token", "Jwt;$token")
            createdEngine.setOptionString("resource_id", "volc.bigasr.sauc.duration")
            createdEngine.setOptionInt("protocol_type", 1)
            createdEngine.setOptionString("recorder_data_source_type", "Recorder")
            createdEngine.setOptionBoolean("asr_enable_ddc", true)
            createdEngine.setOptionBoolean("asr_show_nlu_punctuation", true)
            createdEngine.setOptionBoolean("asr_disable_end_punc", true)
            createdEngine.setOptionBoolean("enable_get_volume", true)
            createdEngine.setOptionBoolean("asr_auto_stop", true)
            createdEngine.setOptionString("asr_result_type", "single")
            createdEngine.setOptionInt("asr_conn_timeout", ASR_CONN_TIMEOUT_MS)
            createdEngine.setOptionInt("asr_recv_timeout", ASR_RECV_TIMEOUT_MS)
            createdEngine.setOptionInt("asr_max_retry_times", ASR_MAX_RETRY_TIMES)
            createdEngine.setOptionInt("vad_max_speech_duration", VAD_MAX_SPEECH_SECONDS)
            createdEngine.setOptionString("asr_req_params", DEFAULT_ASR_REQ_PARAMS)
            // A failed init destroys the half-built engine before throwing into getOrElse below.
            if (createdEngine.initEngine() != 0) {
                createdEngine.destroyEngine()
                error("initEngine failed")
            }
            createdEngine.setContext(appContext)
            createdEngine.setListener(this)
            // The engine is stored only after initEngine returns 0. Any earlier throw, including
            // the one after a failed init, leaves engine null and makes prepare return false.
            engine = createdEngine
            engineCreatedAtMs = SystemClock.elapsedRealtime()
            true
        }.getOrElse {
            engine = null
            false
        }
    }

    // The loop makes up to three attempts, one per array slot; delayMs is an index, not a
    // duration. A blank token or a throwing provider waits 500 ms after the first attempt and 2000
    // ms after the second, with no wait after the last, so the added delay is at most 2.5 s.
    private suspend fun fetchToken(): String? {
        for (delayMs in TOKEN_FETCH_BACKOFF_MS.indices) {
            val token = runCatching { tokenProvider() }.getOrNull()
            if (!token.isNullOrBlank()) {
                return token
            }
            if (delayMs < TOKEN_FETCH_BACKOFF_MS.lastIndex) {
                delay(TOKEN_FETCH_BACKOFF_MS[delayMs])
            }
        }
        return null
    }

    private companion object {
        /**
         * Twenty minutes is 1,200,000 ms, which is the reuse window checked in prepare.
         */
        const val ENGINE_TTL_MS = 20L * 60L * 1000L
        const val ASR_CONN_TIMEOUT_MS = 12_000
        const val ASR_RECV_TIMEOUT_MS = 360_000
        const val ASR_MAX_RETRY_TIMES = 0
        const val VAD_MAX_SPEECH_SECONDS = -1
        const val DEFAULT_ASR_REQ_PARAMS = "{\"enable_nonstream\":true,\"enable_itn\":true}"
    }
}
