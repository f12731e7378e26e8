/*
 * Renders a gallery page of buttons that each send a toast through CozeToastManager. The
 * CozeToastHost, passed as the scaffold's overlay, displays them on this page. The loading toast
 * and the dismiss button are linked only by a shared key.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager

/**
 * Shared by the loading toast and the dismiss button, so changing one without the other leaves
 * dismiss aimed at a key no toast carries.
 */
private const val ToastGalleryLoadingKey = "gallery-toast-loading"

/** Toast 轻提示 Gallery 展示页面：每种提示通过 CozeToastManager 发出，由本页的 CozeToastHost 显示。 */
@Composable
fun ToastGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(
        title = "Toast 轻提示",
        onBackClick = onBackClick,
        overlay = { CozeToastHost() },
    ) {
        ToastGalleryButton("文本 Text") { CozeToastManager.showText("这是一条提示") }
        ToastGalleryButton("成功 Success") { CozeToastManager.showSuccess("保存成功") }
        ToastGalleryButton("失败 Error") { CozeToastManager.showError("保存失败") }
        ToastGalleryButton("加载 Loading") {
            // Tagged with the shared key so the dismiss button below can address this toast
            // specifically.
            CozeToastManager.show("加载中…", com.elroren.ui.components.toast.ToastVariant.Loading, duration = 0, key = ToastGalleryLoadingKey)
        }
        ToastGalleryButton("关闭加载 Dismiss") { CozeToastManager.dismiss(ToastGalleryLoadingKey) }
    }
}

@Composable
private fun ToastGalleryButton(label: String, onClick: () -> Unit) {
    CozeButton(onClick = onClick, variant = ButtonVariant.Outline) { CozeButtonText(label) }
    // Each button brings its own 8 dp gap after it, including the last one.
    Spacer(Modifier.height(8.dp))
}
