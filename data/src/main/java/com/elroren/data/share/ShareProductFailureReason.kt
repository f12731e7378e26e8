package com.elroren.data.share

/**
 * Why preparing a product share failed; wireValue is the reported reason.
 */
enum class ShareProductFailureReason(
    val wireValue: String,
) {
    MissingFile(
        wireValue = "missing_file",
    ),
    MissingTaskId(
        wireValue = "missing_task_id",
    ),
    MissingShareId(
        wireValue = "missing_share_id",
    ),
    MissingSecret(
        wireValue = "missing_secret",
    ),
    MissingClawId(
        wireValue = "missing_claw_id",
    ),
}
