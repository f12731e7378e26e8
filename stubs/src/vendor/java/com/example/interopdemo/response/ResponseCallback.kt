// Stand-in for the interop demo's streamed-response callback (com.example.interopdemo.response.ResponseCallback): its
// callers hand it on and call none of it.
package com.example.interopdemo.response

interface ResponseCallback
