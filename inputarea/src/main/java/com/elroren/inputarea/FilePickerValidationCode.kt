/*
 * Enumerates the limits a file-picker validation can report: count, file size, image size.
 */
package com.elroren.inputarea

enum class FilePickerValidationCode {
    CountLimit,
    FileSizeLimit,
    ImageSizeLimit,
}
