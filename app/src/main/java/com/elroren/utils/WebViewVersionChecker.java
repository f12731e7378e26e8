/*
 * Works out the WebView engine's major Chrome version and decides three things from it: whether
 * the minimum of 83 is met, whether flex gap is available (84 and up), and whether the
 * focus-refresh workaround should start. checkWebViewVersion fills a WebViewCheckResult from the
 * current WebView package's versionName first. When a WebView is passed, it then overrides
 * currentVersion with the text after "Chrome/" in that view's user agent. The other public methods
 * read currentVersion and reduce it to a major number through parseWebViewMajorVersion, which
 * turns anything unparsable into 0. applyCompatibilityFixesIfNeeded hands a view whose major
 * version is 83 or lower, 0 included, to WebViewCompatibilityFixer.
 */
package com.elroren.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat;

/**
 * WebView 版本检查器
 * 提供版本检测和兼容性验证
 */
public class WebViewVersionChecker {

    private static final String TAG = "WebViewVersionChecker";

    public static final int CHROME_MIN_WEBVIEW_VERSION = 83;

    public static final int CHROME_FLEX_GAP_SUPPORTED_VERSION = 84;


    /**
     * WebView 版本检查结果
     */
    public static class WebViewCheckResult {
        /**
         * All fields start as false or empty and are filled in place by checkWebViewVersion.
         * reason stays empty when the version is supported.
         */
        public boolean isSupported = false;
        public String reason = "";
        public String packageName = "";
        public String packageVersion = "";
        public String currentVersion = "";
        public String requiredVersion = "";

        @Override
        public String toString() {
            return String.format("WebViewCheckResult{isSupported=%s, packageName='%s', packageVersion='%s', currentVersion='%s', requiredVersion='%s', reason='%s'}",
                    isSupported, packageName, packageVersion, currentVersion, requiredVersion, reason);
        }
    }

    /**
     * 检查 WebView 版本是否满足最低要求（TTWebView版本）
     *
     * @param context 上下文
     * @param webView 可选的 WebView 实例，如果提供则用于获取 TTWebView 真实版本
     * @return 版本检查结果
     */
    public static WebViewCheckResult checkWebViewVersion(Context context, WebView webView) {
        WebViewCheckResult result = new WebViewCheckResult();
        
        try {
            // 获取 TTWebView 包信息
            PackageInfo currentWebViewPackage = WebViewCompat.getCurrentWebViewPackage(context);
            // When no package info comes back, packageVersion stays empty and only the user agent
            // can supply currentVersion.
            if (currentWebViewPackage != null) {
                result.packageName = currentWebViewPackage.packageName;
                result.packageVersion = currentWebViewPackage.versionName;
                // 先设置为包版本作为默认值
                result.currentVersion = result.packageVersion;
            }

            // 尝试从 User Agent 获取 TTWebView 真实 Chrome 版本
            if (webView != null) {
                try {
                    String userAgent = webView.getSettings().getUserAgentString();
                    if (userAgent != null) {
                        String chromeVersion = parseChromeVersionFromUserAgent(userAgent);
                        // The user-agent value replaces the package value. For example, a user
                        // agent containing "Chrome/83.0.4103.106 Mobile" sets currentVersion to
                        // "83.0.4103.106".
                        if (chromeVersion != null) {
                            result.currentVersion = chromeVersion;
                            Log.i(TAG, "TTWebView User Agent 版本: " + chromeVersion + "，包版本: " + result.packageVersion);
                        } else {
                            Log.w(TAG, "无法从 User Agent 解析 TTWebView 版本，使用包版本: " + result.packageVersion);
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "获取 User Agent 失败，使用包版本: " + result.packageVersion, e);
                }
            } else {
                Log.w(TAG, "WebView 为空，无法读取 User Agent，使用包版本: " + result.packageVersion);
            }

            // 设置最小版本要求（Chrome 83 内核）
            result.requiredVersion = "Chrome " + CHROME_MIN_WEBVIEW_VERSION + "+";

            // A null check is needed because currentVersion may carry a null versionName copied
            // from the package.
            if (result.currentVersion == null || result.currentVersion.isEmpty()) {
                result.isSupported = false;
                result.reason = "无法获取 WebView 版本（TTWebView）";
                Log.e(TAG, result.reason);
            } else {
                // 解析版本号并比较
                int currentMajorVersion = parseWebViewMajorVersion(result.currentVersion);
                // "83.0.4103.106" gives 83 and is supported, while "82.1" gives 82 and is not. A
                // non-numeric version parses to 0, so it fails with the reason "Chrome 0".
                result.isSupported = currentMajorVersion >= CHROME_MIN_WEBVIEW_VERSION;

                if (!result.isSupported) {
                    result.reason = "WebView 版本过低（TTWebView）：Chrome " + currentMajorVersion;
                }
            }

        } catch (Exception e) {
            // An unknown version is reported as unsupported, but an exception here marks the
            // result supported. requiredVersion may still be empty if the exception came before it
            // was set.
            result.isSupported = true; // 检测失败时不阻塞应用
            result.reason = "检查 WebView 版本时发生错误：" + e.getMessage();
            Log.w(TAG, "WebView 版本检查失败（TTWebView）", e);
        }

        return result;
    }

    /**
     * 检查是否支持 flex-gap CSS 属性
     * 
     * @param packageVersion WebView 包版本号
     * @param currentVersion TTWebView 真实 Chrome 版本（通过 User Agent 获取）
     * @return 如果支持 flex-gap 属性返回 true，否则返回 false
     */
    public static boolean isFlexGapSupported(String packageVersion, String currentVersion) {
        // 通过 TTWebView 版本号进行检测
        int majorVersion = parseWebViewMajorVersion(currentVersion);
        // Only currentVersion is read and packageVersion is ignored. A null or unparsable
        // currentVersion therefore gives 0, which returns false.
        if (majorVersion >= CHROME_FLEX_GAP_SUPPORTED_VERSION) {
            return true;
        } else {
           return false;
        }

    }

    /**
     * 从版本号字符串解析主版本号
     *
     * @param version 版本号字符串（例如 "83.0.4103.106"）
     * @return 主版本号（例如 83）
     */
    private static int parseWebViewMajorVersion(String version) {
        // 0 serves as the "unknown" major version for every failure path, and callers compare it
        // like any other number.
        if (version == null || version.isEmpty()) {
            return 0;
        }
        try {
            // 版本格式通常为 "83.0.4103.106"，提取第一部分
            int dotIndex = version.indexOf('.');
            // Requiring dotIndex > 0 sends a string that starts with a dot, such as ".5", to
            // parseInt of the whole string, which throws and yields 0. Other examples: "84.0.1"
            // gives 84, "90" gives 90 and "abc.1" gives 0.
            if (dotIndex > 0) {
                return Integer.parseInt(version.substring(0, dotIndex));
            }
            return Integer.parseInt(version);
        } catch (NumberFormatException e) {
            Log.w(TAG, "无法解析版本号：" + version, e);
            return 0;
        }
    }

    /**
     * 从 User Agent 字符串中提取 TTWebView 版本号（Chrome 版本）
     *
     * @param userAgent User Agent 字符串
     * @return TTWebView 版本号字符串（例如 "83.0.4103.106"），如果无法解析返回 null
     */
    private static String parseChromeVersionFromUserAgent(String userAgent) {
        if (userAgent == null || userAgent.isEmpty()) {
            return null;
        }
        try {
            // 查找 "Chrome/" 后面的版本号
            String chrome = "Chrome/";
            int chromeIndex = userAgent.indexOf(chrome);
            if (chromeIndex == -1) {
                Log.w(TAG, "User Agent 中未找到 Chrome 版本信息");
                return null;
            }

            // 提取 Chrome 版本号
            int startIndex = chromeIndex + chrome.length();
            // The version runs up to the next space or to the end of the string, and only the
            // first "Chrome/" is used. For example, "Chrome/83.0.4103.106 Mobile Safari/537.36"
            // yields "83.0.4103.106".
            int endIndex = userAgent.indexOf(' ', startIndex);
            if (endIndex == -1) {
                endIndex = userAgent.length();
            }

            return userAgent.substring(startIndex, endIndex);
        } catch (Exception e) {
            Log.w(TAG, "从 User Agent 解析 Chrome 版本失败", e);
            return null;
        }
    }


    /**
     * 兼容性修复仅在 WebView 主版本不高于 Chrome 83 时应用，
     * 方式为定期刷新 WebView 焦点。
     *
     * @param webView     需要修复的 WebView.
     * @param checkResult 版本检查结果
     */
    public static void applyCompatibilityFixesIfNeeded(WebView webView, WebViewCheckResult checkResult) {
        if (webView == null) {
            Log.w(TAG, "WebView 为空，无法应用兼容性修复");
            return;
        }

        try {
            // 检测 TTWebView 版本（Chrome 兼容版本）
            int majorVersion = parseWebViewMajorVersion(checkResult.currentVersion);

            // 应用 Chrome 83 修复
            if (majorVersion <= 83) {
                Log.w(TAG, "检测到 Chrome 83 WebView，应用输入焦点修复");
                WebViewCompatibilityFixer.setupPeriodicFocusRefresh(webView);
            }


        } catch (Exception e) {
            Log.e(TAG, "应用兼容性修复时发生错误", e);
        }
    }

}
