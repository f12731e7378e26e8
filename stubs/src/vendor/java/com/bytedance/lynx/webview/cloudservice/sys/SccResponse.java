// Stand-in for the web view SDK's content-check answer to a page's listener
// (com.bytedance.lynx.webview.cloudservice.sys.SccResponse): the URL and the verdict's fields.
package com.bytedance.lynx.webview.cloudservice.sys;

public class SccResponse {
    public String url;
    public String originJSON;
    public int code;
    public double score;
    public String label;
    public int blockStyle;
    public String message;
    public String logid;
    public String reason;
    public long passedTime;
    public boolean showingBlankPage;
}
