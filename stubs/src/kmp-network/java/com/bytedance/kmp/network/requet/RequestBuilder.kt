// Stand-in for the KMP network SDK's request builder (com.bytedance.kmp.network.requet), which no
// registry serves: it starts from an existing Request and builds a copy with a fresh context.
package com.bytedance.kmp.network.requet

class RequestBuilder(request: Request) {
    var url: String = request.url
    var method: String = request.method
    var headers: Map<String, String> = request.headers
    var body: RequestBody? = request.body

    fun build(): Request = Request(url, method, headers, body)
}
