/*
 * Adapts the network fetcher to a suspend function type, passing each URL to fetchBytes and
 * returning its bytes.
 */
package com.elroren.launcher

private class FetchBytesFunction(
    private val fetcher: AndroidUiNetworkFetcher,
) : suspend (String) -> ByteArray {
    override suspend fun invoke(url: String): ByteArray {
        return fetcher.fetchBytes(url)
    }
}
