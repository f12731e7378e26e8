/*
 * Events an engine can emit; each object's type argument is the payload its listeners receive,
 * such as text or volume.
 */
package com.elroren.voice.asr

sealed class AsrEngineEvent<T> {
    data object startCancelled : AsrEngineEvent<Unit>()
    data object voiceActivity : AsrEngineEvent<Unit>()
    data object final : AsrEngineEvent<String>()
    data object partial : AsrEngineEvent<String>()
    data object error : AsrEngineEvent<String>()
    data object volume : AsrEngineEvent<Double>()
}
