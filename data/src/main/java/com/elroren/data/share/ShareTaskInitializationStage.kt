/*
 * Names the stages where share-task initialization can fail, each paired with a fixed snake_case
 * wireValue string.
 */
package com.elroren.data.share

enum class ShareTaskInitializationStage(
    val wireValue: String,
) {
    TaskExample(
        wireValue = "task_example",
    ),
    ReplayResponse(
        wireValue = "replay_response",
    ),
    ReplayFileDownload(
        wireValue = "replay_file_download",
    ),
    ReplayContentParse(
        wireValue = "replay_content_parse",
    ),
}
