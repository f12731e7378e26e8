/*
 * Wraps another CozeNetworkService and appends platform common query parameters from the provider
 * before delegating one-shot and streaming calls, but only when the request context asks for it.
 * prepare checks the parsed URL origin, gathers the query names already present, and then keeps
 * only provider entries that are non-empty, are not oaid and are not yet present.
 */
package com.elroren.launcher

import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkCommonParamsProvider
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.web.policy.WebUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class CozePlatformCommonParamsNetworkService(
    private val delegate: CozeNetworkService,
    private val provider: CozeNetworkCommonParamsProvider
) : CozeNetworkService {
    override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse =
        delegate.execute(prepare(request))

    /**
     * Because prepare suspends, it runs inside the flow builder, once per collection.
     */
    override fun executeInStream(request: CozeHttpRequest): Flow<CozeHttpStreamEvent> = flow {
        emitAll(delegate.executeInStream(prepare(request)))
    }

    private suspend fun prepare(request: CozeHttpRequest): CozeHttpRequest {
        if (!request.context.addPlatformCommonParams) return request
        val url = WebUrl.parse(request.url) ?: return request
        val origin = url.origin
        // Only HTTPS requests on port 443 to coze.cn or its subdomains get the common params.
        if (origin?.scheme != "https" ||
            origin.port != 443 ||
            origin.host != "coze.cn" && !origin.host.endsWith(".coze.cn")
        ) {
            return request
        }

        // Names already present in the URL or the query are never overridden.
        val existingNames = buildSet {
            request.url
                .substringBefore('#')
                .substringAfter('?', "")
                .split('&')
                .forEach { pair ->
                    add(decodeQueryName(pair.substringBefore('=')))
                }
            request.query.forEach { add(it.name) }
        }

        // Matching against existingNames is case-sensitive, while oaid is dropped in any letter
        // case.
        val additions = provider.getCommonParams()
            .filter { (name, value) ->
                name.isNotEmpty() &&
                    value.isNotEmpty() &&
                    !name.equals("oaid", ignoreCase = true) &&
                    name !in existingNames
            }
            .map { CozeHttpQueryParameter(it.key, it.value) }

        // Additions follow the existing query entries; with none, the same request object is
        // returned.
        return if (additions.isEmpty()) request else request.copy(query = request.query + additions)
    }

}
