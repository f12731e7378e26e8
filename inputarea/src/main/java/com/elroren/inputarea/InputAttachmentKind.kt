package com.elroren.inputarea

/**
 * 输入区 attachmentclass型。
 *
 * - Image：图片。
 * - File：普通文件。
 * - Asset：upstream asset。
 */
enum class InputAttachmentKind { Image, File, Asset }
