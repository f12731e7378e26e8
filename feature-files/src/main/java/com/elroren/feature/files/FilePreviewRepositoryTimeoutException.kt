/*
 * Failure used when a repository preview load runs past its timeout.
 */
package com.elroren.feature.files

internal class FilePreviewRepositoryTimeoutException :
    Exception("文件预览加载超时，请重试")
