package com.elroren.inputarea

/**
 * 单张照片的选择切换点击回调。
 *
 * @param selectedIndex 该照片在当前选中列表中的序号（小于 0 表示未选中）
 * @param selectedIds 当前选中 ID 列表（用于限制判断）
 * @param maxSelection 最大可选数量
 * @param onTogglePhoto 点击时触发的回调
 * @param photo 当前照片
 */
internal class PhotoToggleClick(
    private val selectedIndex: Int,
    private val selectedIds: List<String>,
    private val maxSelection: Int,
    private val onTogglePhoto: (AlbumPhotoInfo) -> Unit,
    private val photo: AlbumPhotoInfo
) : () -> Unit {
    /**
     * A selected photo (selectedIndex >= 0) can always be toggled off. For example, with
     * maxSelection 9 and 9 selected, only new picks are blocked.
     */
    override fun invoke() {
        // 未选中的照片点击时，若已达上限则提示且不触发选择
        if (selectedIndex < 0 && selectedIds.size >= maxSelection) {
            InputAreaToast.error("最多上传 $maxSelection 个")
            return
        }
        onTogglePhoto(photo)
    }
}
