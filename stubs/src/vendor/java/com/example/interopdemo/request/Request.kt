// Stand-in for the interop demo's network request (com.example.interopdemo.request.Request): its callers hand it on
// and read none of it.
package com.example.interopdemo.request

class Request
