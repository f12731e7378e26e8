// Stand-in for the KMP base SDK's com.bytedance.kmp.common.url.IUrlParser: the platform's URL parser service.
package com.bytedance.kmp.common.url

import com.bytedance.kmp.spi.IKmpService

class ParsedUrl(
    val protocol: String,
    val host: String,
    val pathname: String,
    val searchParams: Map<String, String>,
)

interface IUrlParser : IKmpService {
    fun parse(url: String): ParsedUrl
}
