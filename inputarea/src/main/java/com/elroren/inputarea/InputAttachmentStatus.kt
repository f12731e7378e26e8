package com.elroren.inputarea

/**
 * 输入区 attachmentstate。
 *
 * - Local：本地。
 * - Uploading：上传中。
 * - Uploaded：上传成功。
 * - Error：失败。
 */
enum class InputAttachmentStatus { Local, Uploading, Uploaded, Error }
