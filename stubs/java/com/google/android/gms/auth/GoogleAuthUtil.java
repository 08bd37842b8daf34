// Stand-in for play-services-auth-base's GoogleAuthUtil (sign-in services are not rebuilt here). getToken answers
// for an account that is on the device (AccountManager) and has granted the scopes through the Identity stand-in;
// the token is made from the account name and the scopes, and the Drive stand-in server reads it back.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class GoogleAuthUtil {
    /** Account user data that holds the scopes the account has granted (AuthorizationClient), separated by spaces. */
    private static final String GRANTED_SCOPES = "granted_scopes";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        AccountManager manager = AccountManager.get(context);
        if (!Arrays.asList(manager.getAccountsByType(account.type)).contains(account)) {
            throw new GoogleAuthException("BadAuthentication");
        }
        String scopes = scope.startsWith("oauth2:") ? scope.substring("oauth2:".length()).trim() : scope.trim();
        String granted = manager.getUserData(account, GRANTED_SCOPES);
        Set<String> grantedSet = new HashSet<>(Arrays.asList((granted == null ? "" : granted).split(" ")));
        for (String s : scopes.split("\\s+")) {
            if (!grantedSet.contains(s)) {
                throw new GoogleAuthException("NeedPermission");
            }
        }
        String body = account.name + "\n" + scopes;
        return "standin." + Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
