/*
 * Optional request parameter settings; every field defaults to null.
 */
package com.elroren.voice.asr

import kotlinx.serialization.json.JsonObject

data class AsrRequestParamsConfig(
    val asrParams: JsonObject? = null,
    val boostingTableId: String? = null,
    val regexCorrectTableId: String? = null,
)
