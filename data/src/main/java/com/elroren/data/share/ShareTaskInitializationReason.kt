package com.elroren.data.share

/**
 * Why share-task initialization failed; wireValue is the reported reason.
 */
enum class ShareTaskInitializationReason(
    val wireValue: String,
) {
    MissingResponseCode(
        wireValue = "missing_response_code",
    ),
    EmptyContent(
        wireValue = "empty_content",
    ),
    InvalidPayload(
        wireValue = "invalid_payload",
    ),
    MissingPayload(
        wireValue = "missing_payload",
    ),
}
