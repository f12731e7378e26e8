package com.elroren.feature.files

/**
 * Info dialog contents for the root files page.
 */
class FilesRootPresentationState {
    fun onTypeInfoClick(): FilesInfoPresentation {
        return FilesInfoPresentation(
            title = "文件类型",
            message = "视频和编程项目暂不支持展示",
            buttonText = "我知道了",
        )
    }

    /**
     * Only the title depends on the quota, via formatChatFileSize. The refresh note is fixed text.
     */
    fun onStorageInfoClick(totalQuotaBytes: Long): FilesInfoPresentation {
        val priceTitle = formatChatFileSize(totalQuotaBytes)
        return FilesInfoPresentation(
            title = "$priceTitle 存储空间",
            message = "用量每10分钟刷新一次",
            buttonText = "我知道了",
        )
    }
}
