// Stand-in for the interop demo's network response (com.example.interopdemo.response.Response): its callers hand it on
// and read none of it.
package com.example.interopdemo.response

class Response
