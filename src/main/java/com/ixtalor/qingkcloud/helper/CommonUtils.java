/*
 * Static helpers built around the stored login token. A non-empty token counts as logged in, the
 * token is set as a WebView cookie, and it is sent to the server to ask whether unread messages
 * exist. isHomeStation tells whether a URL lies under SERVER_URL.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.webkit.CookieManager;

import com.ixtalor.qingkcloud.general.net.NetRequest;

import java.util.HashMap;

public class CommonUtils {
    public interface OnUnreadListener {
        void onUnreadResult(boolean hasUnread);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    private static String token(Context context) {
        // Returns the empty string when no token is stored, which makes isLogin false.
        return SharedPreUtils.getPreStringInfo(context, SharedPreUtils.USER_TOKEN);
    }

    public static boolean isLogin(Context context) {
        return !isEmpty(token(context));
    }

    public static void setWebViewCookie(Context context, String url) {
        // Sets the cookie "token=<value>" for url; for example, token abc gives "token=abc".
        CookieManager.getInstance().setCookie(url, "token=" + token(context));
    }

    public static void isHasUnreadMessage(Context context, final OnUnreadListener listener) {
        // A logged-out user sends no request, and the listener is never called.
        if (!isLogin(context)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("model", "message");
        map.put("method", "unreadCount");
        map.put("token", token(context));
        // Only successful replies reach the listener. A count of 0 or a missing count gives false;
        // a count of 3 gives true.
        new NetRequest<>(map, context).sendRequest(data -> listener.onUnreadResult(data.optInt("count") > 0));
    }

    public static boolean isHomeStation(String url) {
        // A plain prefix test that returns false for a null url.
        return url != null && url.startsWith(NetRequest.SERVER_URL);
    }
}
