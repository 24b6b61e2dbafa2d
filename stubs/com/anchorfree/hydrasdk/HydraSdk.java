/*
 * Stand-in for the VPN backend's SDK and its sign-in service, which can't be had here. It keeps
 * the login state and answers at once; no tunnel is opened.
 */
package com.anchorfree.hydrasdk;

import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.callbacks.CompletableCallback;
import com.anchorfree.hydrasdk.exceptions.HydraException;

public final class HydraSdk {
    private static boolean loggedIn;

    private HydraSdk() {
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void login(AuthMethod authMethod, Callback<User> callback) {
        loggedIn = true;
        callback.success(new User());
    }

    public static void startVPN(SessionConfig config, Callback<ServerCredentials> callback) {
        if (!loggedIn) {
            callback.failure(new HydraException("Not logged in"));
        } else {
            callback.success(new ServerCredentials());
        }
    }

    public static void stopVPN(String reason, CompletableCallback callback) {
        callback.complete();
    }
}
