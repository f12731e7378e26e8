/*
 * Lists attachment button titles, each paired with a Chinese display string.
 */
package com.elroren.inputarea

/**
 * 上传附件按钮标题枚举。
 */
enum class UploadAttachmentButtonTitle(val value: String) {
    Image("图片"),
    LocalFile("本地文件"),
    ProjectFile("项目文件"),
    PersonalAsset("个人资产"),
}
