/*
 * Lists attachment upload sources, each paired with a snake_case string value.
 */
package com.elroren.inputarea

/**
 * 上传附件按钮来源枚举。
 */
enum class UploadAttachmentButtonSource(val value: String) {
    Local("local"),
    ProjectFile("project_file"),
    PersonalAsset("personal_asset"),
}
