/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: hands out one Platform per name; only
 * QQ and Wechat are configured, any other name gives a platform whose actions fail.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        String key = name == null ? "" : name;
        Platform platform = PLATFORMS.get(key);
        if (platform == null) {
            platform = new Platform(key, "QQ".equals(key) || "Wechat".equals(key));
            PLATFORMS.put(key, platform);
        }
        return platform;
    }
}
