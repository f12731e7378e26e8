// Stand-in for the vendor HTTP stack's failure type (com.bytedance.frameworks.baselib.network.http.exception.NotAllowApiHttpException),
// not in the tree and not served by any registry: the request code tells it apart from other I/O failures.
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

public class NotAllowApiHttpException extends IOException {
}
