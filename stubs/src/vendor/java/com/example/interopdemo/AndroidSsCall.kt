// Stand-in for the interop demo's Android call (com.example.interopdemo.AndroidSsCall, in no file): no file says what
// a Request holds, so it sends nothing; execute answers no response (the call failed) and executeStream never calls
// back (ResponseCallback shows no members). Its name is its own class name (nothing reads it).
package com.example.interopdemo

import com.example.interopdemo.request.Request
import com.example.interopdemo.response.Response
import com.example.interopdemo.response.ResponseCallback

class AndroidSsCall : SsCall {
    override val name: String = "AndroidSsCall"

    override fun cancel() {}

    override suspend fun execute(request: Request): Response? = null

    override suspend fun executeStream(request: Request, callback: ResponseCallback) {}
}
