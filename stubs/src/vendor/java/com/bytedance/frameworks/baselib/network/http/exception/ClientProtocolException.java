// Stand-in for the vendor HTTP stack's failure type (com.bytedance.frameworks.baselib.network.http.exception.ClientProtocolException),
// not in the tree and not served by any registry: the request code tells it apart from other I/O failures.
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

public class ClientProtocolException extends IOException {
}
