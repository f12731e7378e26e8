/*
 * Decides which file actions to offer. resolve keeps each available action that is enabled and
 * permitted, passes the share-product and agent-only checks, and is not in a suppression set. That
 * set is built from the context's session share, replay attachment, proxy URL and chatlog share
 * flags. resolveProductPageActions instead picks a base set from the file name's suffix and adds
 * Quote when isClaw is set.
 */
package com.elroren.feature.files

object FileActionPolicy {
    /**
     * Quote and OpenSession pass resolve only when isClaw is true.
     */
    private val agentOnlyActions =
        setOf(FileAction.Quote, FileAction.OpenSession)
    /**
     * These are suppressed only for a claw context whose URL contains the agent file content path.
     */
    private val proxyServerRequestActions =
        setOf(FileAction.Download, FileAction.Share, FileAction.Favorite)
    // 会话分享来源下需要屏蔽的动作。
    private val sessionShareActions =
        setOf(FileAction.Share, FileAction.Copy, FileAction.Favorite, FileAction.Quote)
    private val replayAttachmentActions =
        setOf(FileAction.Download, FileAction.Copy, FileAction.Favorite, FileAction.Quote)
    private val fullDocumentActions =
        setOf(FileAction.Share, FileAction.Favorite, FileAction.Copy, FileAction.Download)
    private val exportableProductActions =
        setOf(FileAction.Share, FileAction.Favorite, FileAction.Download)
    private val videoActions =
        setOf(FileAction.Share, FileAction.Download)
    private val webDocumentSuffixes =
        setOf("report.html", "socmed.html", "webdoc.html")
    private val favoriteFileSuffixes =
        setOf(".docx", ".doc", ".pptx", ".ppt", ".pdf")

    fun resolve(context: FileActionPolicyContext): Set<FileAction> {
        // 生命周期安全输入先收窄行为事实，权限只能继续删除动作，不能补回已越界动作。
        val suppressedActions = buildSet {
            if (context.isSessionShare) {
                addAll(sessionShareActions)
            }
            if (context.isProtectedAgentProxyUrl()) {
                addAll(proxyServerRequestActions)
            }
            if (context.isReplayAttachment) {
                addAll(replayAttachmentActions)
            }
            // Share is dropped whenever agent chatlog share is not allowed, whatever the source.
            if (!context.allowAgentChatlogShare) {
                add(FileAction.Share)
            }
        }
        // Filtering into a linked set keeps the order of availableActions. For example, available
        // [Download, Share, Quote], all enabled and permitted, no suppressing flags and isClaw
        // false gives [Download, Share], because Quote is agent-only.
        return context.availableActions
            .filterTo(linkedSetOf()) { action ->
                action in context.enabledActions &&
                    (!context.isShareProduct || action == FileAction.Share) &&
                    action in context.permittedActions &&
                    action !in suppressedActions &&
                    (action !in agentOnlyActions || context.isClaw)
            }
    }

    // 只读产品页入口的能力在这里集中裁决。
    internal fun resolveProductPageActions(
        fileName: String,
        isClaw: Boolean,
    ): Set<FileAction> {
        // Any query string is dropped and the name lowercased, so "Notes.MD?v=2" is matched as
        // "notes.md".
        val normalizedName = fileName.substringBefore('?').lowercase()
        val baseActions = when {
            normalizedName.endsWith(".md") || normalizedName.endsWith(".mdx") -> fullDocumentActions
            webDocumentSuffixes.any(normalizedName::endsWith) -> fullDocumentActions
            normalizedName.endsWith("resume.html") -> fullDocumentActions
            normalizedName.endsWith("pptx.html") ||
                normalizedName.endsWith(".podcast") ||
                normalizedName.endsWith(".drawio") -> exportableProductActions
            resolveFilePreviewProductPolicy(normalizedName).type ==
                FilePreviewProductType.Video -> videoActions
            else -> buildSet {
                add(FileAction.Share)
                if (favoriteFileSuffixes.any(normalizedName::endsWith)) {
                    add(FileAction.Favorite)
                }
            }
        }
        // Quote goes into a new set, so the constant sets are never modified.
        return if (isClaw) baseActions + FileAction.Quote else baseActions
    }

    /**
     * The path is matched as a substring of the trimmed URL, so it counts wherever it appears.
     */
    fun isProtectedAgentProxyUrl(fileUrl: String): Boolean =
        fileUrl.trim().contains(COZE_AGENT_FILE_CONTENT_PATH)

    // 文件 URL 只用于服务端代理判定。
    private fun FileActionPolicyContext.isProtectedAgentProxyUrl(): Boolean =
        isClaw && isProtectedAgentProxyUrl(fileUrl)

    private const val COZE_AGENT_FILE_CONTENT_PATH = "/api/coze_claw/agent/file/content"
}
