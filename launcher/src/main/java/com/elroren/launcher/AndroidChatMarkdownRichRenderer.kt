/*
 * Adapts the chat feature's rich Markdown rendering of formulas, Mermaid and ECharts content to an
 * Android offscreen renderer. Each chat request is mapped field by field to the Android request
 * type. The platform image that comes back is wrapped as a Compose ImageBitmap together with its
 * pixel size. render suspends for the result, cached only queries the renderer's cache, and close
 * releases the single renderer this object owns.
 */
package com.elroren.launcher

import android.content.Context
import androidx.compose.ui.graphics.asImageBitmap
import com.elroren.feature.chat.ChatMarkdownRichContentKind
import com.elroren.feature.chat.ChatMarkdownRichRenderCapability
import com.elroren.feature.chat.ChatMarkdownRichRenderImage
import com.elroren.feature.chat.ChatMarkdownRichRenderRequest
import com.elroren.web.android.AndroidOffscreenRichContentRenderer
import com.elroren.web.android.AndroidRichContentImage
import com.elroren.web.android.AndroidRichContentKind
import com.elroren.web.android.AndroidRichContentRequest
import kotlinx.coroutines.CoroutineDispatcher

public class AndroidChatMarkdownRichRenderer(
    context: Context,
    mainDispatcher: CoroutineDispatcher,
) : ChatMarkdownRichRenderCapability,
    AutoCloseable {

    /**
     * One renderer per instance; it is shared by render and cached and released by close.
     */
    private val renderer = AndroidOffscreenRichContentRenderer(
        context = context,
        mainDispatcher = mainDispatcher,
    )

    public override suspend fun render(request: ChatMarkdownRichRenderRequest): ChatMarkdownRichRenderImage =
        renderer.render(request.toAndroidRequest())
            .toChatImage()

    /**
     * Doesn't suspend. A null from the renderer's cache lookup passes through as null.
     */
    public override fun cached(request: ChatMarkdownRichRenderRequest): ChatMarkdownRichRenderImage? =
        renderer.cached(request.toAndroidRequest())
            ?.toChatImage()

    public override fun close() {
        renderer.close()
    }
}

private fun ChatMarkdownRichRenderRequest.toAndroidRequest(): AndroidRichContentRequest =
    AndroidRichContentRequest(
        kind = when (kind) {
            ChatMarkdownRichContentKind.FormulaInline -> AndroidRichContentKind.FormulaInline
            ChatMarkdownRichContentKind.FormulaBlock -> AndroidRichContentKind.FormulaBlock
            ChatMarkdownRichContentKind.Mermaid -> AndroidRichContentKind.Mermaid
            ChatMarkdownRichContentKind.ECharts -> AndroidRichContentKind.ECharts
        },
        source = source,
        maxWidthPx = maxWidthPx,
        foregroundCssColor = foregroundCssColor,
        darkTheme = darkTheme,
    )

private fun AndroidRichContentImage.toChatImage(): ChatMarkdownRichRenderImage =
    ChatMarkdownRichRenderImage(
        bitmap = bitmap.asImageBitmap(),
        widthPx = widthPx,
        heightPx = heightPx,
    )
