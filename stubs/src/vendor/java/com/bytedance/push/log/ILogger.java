// Stand-in for the push SDK's logger contract (com.bytedance.push.log.ILogger), not in the tree and not served by any
// registry: the members the SDK's DefaultLogger implements.
package com.bytedance.push.log;

public interface ILogger {
    void d(String tag, String msg);

    void d(String msg);

    void e(String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);

    boolean debug();

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable throwable);

    void i(String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
