package com.elroren.data.share

/**
 * Where preparing a product share failed; wireValue is the reported stage.
 */
enum class ShareProductFailureStage(
    val wireValue: String,
) {
    LocalValidation(
        wireValue = "local_validation",
    ),
    ResponseValidation(
        wireValue = "response_validation",
    ),
}
