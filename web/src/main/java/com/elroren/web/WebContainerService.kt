/*
 * Public facade that implements the presented, external, authorization and embedded web contracts
 * by forwarding every call to one WebContainerEngine. It holds no state, lock or checks of its own
 * beyond that engine reference. Suspending methods return or await what the engine returns. The
 * non-suspending variants give no result directly and deliver outcomes only through their lambdas.
 * For presented pages, the host also listens to presentationRequests and reports route attachment
 * and dismissal by session id. The register methods return ids or registration objects that are
 * later handed back to the matching revoke or release method.
 */
package com.elroren.web

import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebSessionManager
import com.elroren.web.contract.EmbeddedWebSessionStartResult
import com.elroren.web.contract.ExternalWebPageConfig
import com.elroren.web.contract.ExternalWebPageOpener
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.PresentedWebPageOpener
import com.elroren.web.contract.WebAuthorizationConfig
import com.elroren.web.contract.WebAuthorizationLauncher
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebResult
import com.elroren.web.document.PluginDocumentCspPolicy
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.host.WebColorScheme
import com.elroren.web.host.WebDisplayBrightnessOverride
import com.elroren.web.host.WebFocusTarget
import com.elroren.web.host.WebSessionId
import com.elroren.web.plugin.PluginAppBridgeIdentity
import com.elroren.web.plugin.PluginAppDocumentRegistration
import com.elroren.web.presentation.WebPresentationRequest
import com.elroren.web.resource.WebLocalResourceResolver
import com.elroren.web.session.WebContainerSession

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Web 容器公开服务入口。
 *
 * 该类将请求转发给 [WebContainerEngine]。
 */
class WebContainerService(
    private val engine: WebContainerEngine,
) : PresentedWebPageOpener, ExternalWebPageOpener, WebAuthorizationLauncher,
    EmbeddedWebSessionManager {
    /**
     * 宿主应监听的呈现请求流。
     */
    val presentationRequests: Flow<WebPresentationRequest>
        get() = engine.presentationRequests

    /**
     * 容器拥有的会话状态只读视图。
     */
    val sessions: StateFlow<Map<WebSessionId, WebContainerSession>>
        get() = engine.sessions

    /**
     * 打开细节页并等待最终生命周期结果。
     *
     * @param config 页面、呈现和客户端上下文配置。
     * @return 细节页关闭时的结构化结果。
     */
    override suspend fun open(config: PresentedWebPageConfig): WebResult = engine.open(config)

    /**
     * 请求系统外部浏览器打开页面并等待结果。
     */
    override suspend fun openExternal(config: ExternalWebPageConfig): WebResult = engine.openExternal(config)

    /**
     * 发起授权并等待结果。
     */
    override suspend fun startAuthorization(config: WebAuthorizationConfig): WebResult =
        engine.startAuthorization(config)

    /**
     * 请求平台展示细节页，并独立处理启动失败。
     */
    fun present(
        config: PresentedWebPageConfig,
        onFailure: (WebError) -> Unit,
    ) {
        // Unlike open, this is not a suspend function and yields no WebResult to the caller. Start
        // errors reach the caller only through onFailure.
        engine.present(config, onFailure)
    }

    /**
     * 发起授权，并通过回调返回结果。
     */
    override fun authorize(
        config: WebAuthorizationConfig,
        onResult: (WebResult) -> Unit,
    ) {
        // This is the callback form of startAuthorization: the WebResult arrives through onResult
        // instead of a return value.
        engine.authorize(config, onResult)
    }

    /**
     * 将宿主提供的路由附着到细节页会话。
     */
    suspend fun onRouteAttached(sessionId: WebSessionId) {
        // This suspends, so the host must call it from a coroutine. It is keyed by the same
        // session id the host received for the route.
        engine.attach(sessionId)
    }

    /**
     * 将宿主路由消失报告给引擎。
     */
    fun onRouteDismissed(sessionId: WebSessionId) {
        // This is not a suspend function, so it can be called outside a coroutine, unlike
        // onRouteAttached.
        engine.onPresentedRouteDismissed(sessionId)
    }

    /**
     * 请求当前页面返回上一项历史。
     */
    suspend fun goBack(sessionId: WebSessionId) {
        // Only the session id is passed, so which page this affects is up to the engine's record
        // for that session.
        engine.goBack(sessionId)
    }

    /**
     * 请求当前会话前进到下一项历史。
     */
    suspend fun goForward(sessionId: WebSessionId) {
        // This mirrors goBack and has the same session id keying.
        engine.goForward(sessionId)
    }

    /**
     * 以用户关闭语义停止会话。
     */
    suspend fun close(sessionId: WebSessionId) {
        // This suspends, unlike closeSession and closeEmbedded, which are plain calls.
        engine.close(sessionId)
    }

    /**
     * 设置最新明暗外观。
     *
     * 只影响 `WebColorSchemeProfile.FollowApp` 会话：LightOnly 保持亮色。
     */
    suspend fun setColorScheme(colorScheme: WebColorScheme) {
        // No session id is taken, so one call sets the scheme for the engine as a whole rather
        // than for a single session.
        engine.setColorScheme(colorScheme)
    }

    /**
     * 建立嵌入式宿主会话，并转发页面协议消息。
     */
    override suspend fun startSession(
        config: EmbeddedWebPageConfig,
        onProtocolMessage: (String) -> Unit,
    ): EmbeddedWebSessionStartResult = engine.startSession(config, onProtocolMessage)

    /**
     * 关闭嵌入式会话。
     */
    override fun closeSession(sessionId: WebSessionId) {
        // This contract method calls the engine without a close hook. Use closeEmbedded below to
        // supply one.
        engine.closeEmbedded(sessionId)
    }

    /**
     * 关闭嵌入式会话，可附带关闭钩子。
     */
    fun closeEmbedded(
        sessionId: WebSessionId,
        closeHook: EmbeddedWebCloseHook? = null,
    ) {
        // The hook is forwarded as given, including null, which is the default.
        engine.closeEmbedded(sessionId, closeHook)
    }

    /**
     * 在会话页面中执行脚本，并回调结果。
     */
    fun evaluateJavaScript(
        sessionId: WebSessionId,
        script: String,
        onResult: (String?) -> Unit = {},
    ) {
        // The default onResult discards the value, so callers can run a script without handling
        // its result. The result is typed as a nullable String.
        engine.evaluateJavaScript(sessionId, script, onResult)
    }

    /**
     * 向插件应用页面发送 JSON 消息。
     */
    fun sendPluginAppMessage(sessionId: WebSessionId, messageJson: String) {
        // messageJson is passed through as given; this class does not parse or validate it.
        engine.sendPluginAppMessage(sessionId, messageJson)
    }

    /**
     * 将宿主焦点请求转交引擎。
     */
    fun requestFocus(
        sessionId: WebSessionId,
        target: WebFocusTarget,
    ) {
        // This is a plain forward: the session id and target reach the engine unchanged.
        engine.requestFocus(sessionId, target)
    }

    /**
     * 设置会话的显示亮度覆盖。
     */
    fun setDisplayBrightness(
        sessionId: WebSessionId,
        brightnessOverride: WebDisplayBrightnessOverride,
    ) {
        // The override applies to the given session only, as it is keyed by sessionId.
        engine.setDisplayBrightness(sessionId, brightnessOverride)
    }

    /**
     * 注册 HTML 文档并返回内容标识。
     */
    fun registerHtmlDocument(document: WebHtmlDocument): String =
        engine.registerHtmlDocument(document)

    /**
     * 以账号代际与资源解析器注册本地资源，返回登记标识。
     */
    fun registerLocalResources(
        assetRootUrls: Set<String>,
        accountGeneration: Long,
        resolver: WebLocalResourceResolver,
    ): String = engine.registerLocalResources(assetRootUrls, accountGeneration, resolver)

    /**
     * 撤销本地资源登记。
     */
    fun revokeLocalResources(registrationId: String) {
        // Pass the id that registerLocalResources returned.
        engine.revokeLocalResources(registrationId)
    }

    /**
     * 注册插件应用桥接，返回登记标识。
     */
    fun registerPluginAppBridge(
        accountGeneration: Long,
        generation: Long,
        trustProfile: PluginDocumentTrustProfile,
    ): String = engine.registerPluginAppBridge(accountGeneration, generation, trustProfile)

    /**
     * 注册插件应用 HTML 文档。
     */
    fun registerPluginAppDocument(
        accountGeneration: Long,
        generation: Long,
        trustProfile: PluginDocumentTrustProfile,
        entryUrl: String,
        html: String,
        csp: PluginDocumentCspPolicy,
        authenticatedRequestProxyEnabled: Boolean = false,
        iframeHostCompatibilityEnabled: Boolean = false,
    ): PluginAppDocumentRegistration = engine.registerPluginAppDocument(
        accountGeneration,
        generation,
        trustProfile,
        entryUrl,
        html,
        csp,
        authenticatedRequestProxyEnabled,
        iframeHostCompatibilityEnabled,
    )

    /**
     * 按登记标识与账号代际返回桥接身份；不存在时返回 null。
     */
    fun pluginAppBridgeIdentity(
        registrationId: String,
        accountGeneration: Long,
    ): PluginAppBridgeIdentity? = engine.pluginAppBridgeIdentity(registrationId, accountGeneration)

    /**
     * 撤销插件应用桥接登记。
     */
    fun revokePluginAppBridge(registrationId: String) {
        // Pass the id that registerPluginAppBridge returned; pluginAppBridgeIdentity takes the
        // same id.
        engine.revokePluginAppBridge(registrationId)
    }

    /**
     * 撤销插件文档登记。
     */
    fun revokePluginAppDocument(registration: PluginAppDocumentRegistration) {
        // This takes the whole registration object from registerPluginAppDocument, not a string id
        // like the other revoke methods.
        engine.revokePluginAppDocument(registration)
    }

    /**
     * 释放已注册的 HTML 文档。
     */
    fun releaseHtmlDocument(contentId: String) {
        // contentId is the value returned by registerHtmlDocument.
        engine.releaseHtmlDocument(contentId)
    }
}
