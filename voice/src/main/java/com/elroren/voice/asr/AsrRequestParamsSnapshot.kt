package com.elroren.voice.asr

// ===== Data =====
data class AsrRequestParamsSnapshot(
    val reqParams: String,
    val boostingTableId: String? = null,
    val regexCorrectTableId: String? = null,
    val hotWordsLen: Int,
    val hotWords: List<String>
)
