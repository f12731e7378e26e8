/*
 * Lists the two steps that can fail, each with a message string and a stage label.
 */
package com.elroren.inputarea

enum class WelcomeFileTechnicalOperation(
    val message: String,
    val stage: String,
) {
    Resolve(message = "welcome-file-resolve-error", stage = "resolve"),
    Upload(message = "welcome-file-upload-error", stage = "upload"),
}
