/*
 * String helpers for routes: a default "/" path, matching of a few task route shapes, and an
 * embedded-mode query flag.
 */
package app.launch;

/** 路由匹配 + Ionic embedded 频道工具集 */
public final class RouteUtils {

    public static String normalizePath(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        return path;
    }

    public static boolean isTaskRoute(String path) {
        if (path == null) {
            return false;
        }
        // matches() needs the whole string, so /task?id=42 and /task/plan?id=42 match, while
        // /task?id=42&x=1 does not.
        return path.equals("/session-list")
                || path.matches("/task(?:/plan)?\\?id=[^&#?]+")
                || path.matches("/article/[^/?#]+\\?task_id=[^&#?]+&referer_scene=task_list");
    }

    public static String appendEmbeddedMode(String url) {
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + "ionic_mode=" + "embedded_history";
    }
}
