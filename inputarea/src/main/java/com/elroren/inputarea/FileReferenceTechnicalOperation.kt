/*
 * Lists the file-reference operations whose failures are reported, each with a fixed message key
 * and scene label.
 */
package com.elroren.inputarea

enum class FileReferenceTechnicalOperation(
    val message: String,
    val scene: String,
) {
    /**
     * The check that runs before an upload.
     */
    CapacityCheck(
        message = "file-reference-before-upload-capacity-check-error",
        scene = "file_reference_capacity_check",
    ),
    Upload(
        message = "file-reference-upload-error",
        scene = "file_reference_upload",
    ),
}
