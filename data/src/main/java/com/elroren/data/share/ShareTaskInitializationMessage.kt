package com.elroren.data.share

/**
 * The report message for a share-task initialization failure; wireValue is the reported text.
 */
enum class ShareTaskInitializationMessage(
    val wireValue: String,
) {
    InitializeTask(
        wireValue = "Initialize share task failed",
    ),
    TaskExample(
        wireValue = "Load share task example failed",
    ),
}
