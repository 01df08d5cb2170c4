package signin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the WeChat and Alipay sign-in services (sign-in is not rebuilt). Each app has one
 * account whose openid is made once and kept; every login issues a new token for it.
 */
public class SignInService {

    private static final Map<String, String> openIds = new HashMap<>();
    private static final Map<String, String> tokenApps = new HashMap<>();

    public static synchronized String login(String app) {
        openIds.computeIfAbsent(app, key -> newId());
        String token = newId();
        tokenApps.put(token, app);
        return token;
    }

    /** openid, accesstoken and nickname for a token this service issued; null for any other. */
    public static synchronized Map<String, String> userInfo(String token) {
        String app = tokenApps.get(token);
        if (app == null) {
            return null;
        }
        Map<String, String> info = new HashMap<>();
        info.put("openid", openIds.get(app));
        info.put("accesstoken", token);
        info.put("nickname", "player_" + openIds.get(app).substring(0, 6));
        return info;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
