package com.elroren.ui.components.avatar

/**
 * 头像链路内可能发生的技术操作。
 *
 * @property message 错误消息。
 * @property scene 上报场景码。
 */
enum class AvatarTechnicalOperation(
    val message: String,
    val scene: String
) {
    /** 头像裁剪。 */
    Crop(message = "Avatar crop error", scene = "avatar_crop"),
    /** 打开图片选择器。 */
    PickImage(message = "Failed to open image picker", scene = "avatar_picker"),
    /** 上传头像。 */
    UploadAvatar(message = "updateAvatar error", scene = "avatar_upload"),
    /** 更新个人资料头像。 */
    UpdateProfileAvatar(
        message = "updateAvatar error",
        scene = "avatar_profile_update"
    ),
    /** 刷新头像审核状态。 */
    RefreshReview(
        message = "updateAvatar error",
        scene = "avatar_review_refresh"
    )
}
