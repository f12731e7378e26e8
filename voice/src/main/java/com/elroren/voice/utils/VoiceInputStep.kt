/*
 * Lists the stages of a voice input session; each value string is the step name carried in trace
 * events and reports.
 */
package com.elroren.voice.utils

/**
 * Step identifiers for voice input flow
 */
enum class VoiceInputStep(val value: String) {
    TOUCH_START("touch_start"),
    TOUCH_END("touch_end"),
    ASR_START("asr_start"),
    ASR_STOP("asr_stop"),
    VOICE_INPUT("voice_input"),
    CREATE_TASK("create_task"),
    SUBMIT_QUERY("submit_query"),
    PAGE_SHOW("page_show"),
    END("end"),
}
