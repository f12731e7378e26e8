/*
 * Uploads raw avatar bytes through the account SDK, which takes a file path, so the bytes are
 * first written to a temporary PNG in a private cache subfolder and the file is deleted afterward.
 * uploadAvatarFile turns the SDK's success and error callbacks into a suspending Result. A
 * non-blank web URI becomes a success, and anything else becomes a failure with the SDK's message.
 * At both levels, cancellation is rethrown and other throwables become Result.failure.
 */
package com.elroren.platform.android.account

import android.content.Context
import com.bytedance.sdk.account.information.BDInformationAPIImpl
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarCallback
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarResponse
import java.io.File
import java.util.concurrent.CancellationException

class AndroidTtAccountAvatarGateway(
    context: Context,
) : AndroidAccountAvatarGateway {
    private val cacheDir = File(context.applicationContext.cacheDir, "coze-avatar")

    override suspend fun uploadAvatar(content: ByteArray): Result<String> {
        // Empty content is rejected before anything touches the disk, so no temporary file is
        // created for it.
        if (content.isEmpty()) {
            return Result.failure(IllegalArgumentException("头像文件为空"))
        }
        cacheDir.mkdirs()
        // The nanosecond timestamp makes it unlikely that two uploads share a file name.
        val file = File(cacheDir, "avatar-${System.nanoTime()}.png")
        return try {
            file.writeBytes(content)
            uploadAvatarFile(file.absolutePath)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        } finally {
            // Deletes the staged copy whether the upload succeeded, failed or was cancelled.
            file.delete()
        }
    }

    private suspend fun uploadAvatarFile(filePath: String): Result<String> =
        try {
            awaitAccountSdkCallback { complete ->
                BDInformationAPIImpl.instance().uploadAvatar(
                    filePath,
                    object : UploadAvatarCallback() {
                        override fun onSuccess(response: UploadAvatarResponse?) {
                            val avatarUrl = response?.webUri.orEmpty()
                            complete(
                                if (avatarUrl.isBlank()) {
                                    Result.failure(IllegalStateException("账号 SDK 未返回头像地址"))
                                } else {
                                    Result.success(avatarUrl)
                                },
                            )
                        }

                        override fun onError(
                            response: UploadAvatarResponse?,
                            code: Int,
                        ) {
                            // The message falls back from errorMsg to mDetailErrorMsg to a generic
                            // text, and blank values are skipped.
                            val message =
                                response?.errorMsg?.takeIf(String::isNotBlank)
                                    ?: response?.mDetailErrorMsg?.takeIf(String::isNotBlank)
                                    ?: "头像上传失败"
                            complete(Result.failure(IllegalStateException(message)))
                        }
                    },
                )
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
}
