/*
 * Constructs and returns a new UploadFileStore on every call, with nothing cached.
 */
package com.elroren.inputarea

/**
 * 创建文件上传 Store
 */
fun createUploadFileStore(): UploadFileStore {
    return UploadFileStore()
}
