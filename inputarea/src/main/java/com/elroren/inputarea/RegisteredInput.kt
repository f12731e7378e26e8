/*
 * Holds a registered input's id with its upload service and configuration.
 */
package com.elroren.inputarea

data class RegisteredInput(
    val inputId: String,
    val uploadFileService: UploadFileService,
    val uploadConfig: ChatInputUploadConfig
)
