// Stand-in for play-services-auth's AuthorizationClient (sign-in services are not rebuilt here). authorize grants
// the requested scopes to an account that is on the device (AccountManager, kept in the account's user data) and
// answers with the GoogleAuthUtil stand-in's token for them; an account not on the device is refused.
package com.google.android.gms.auth.api.identity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AuthorizationClient {
    private final Context context;

    AuthorizationClient(Context context) {
        this.context = context;
    }

    public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
        AccountManager manager = AccountManager.get(context);
        Account account = request.getAccount();
        if (account == null) {
            Account[] accounts = manager.getAccountsByType("com.google");
            account = accounts.length > 0 ? accounts[0] : null;
        }
        if (account == null || !Arrays.asList(manager.getAccountsByType(account.type)).contains(account)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        StringBuilder scopes = new StringBuilder();
        for (Scope scope : request.getRequestedScopes()) {
            scopes.append(scopes.length() > 0 ? " " : "").append(scope.getScopeUri());
        }
        String granted = manager.getUserData(account, "granted_scopes");
        Set<String> all = new LinkedHashSet<>(Arrays.asList((granted == null ? "" : granted).trim().split(" ")));
        all.addAll(Arrays.asList(scopes.toString().split(" ")));
        all.remove("");
        manager.setUserData(account, "granted_scopes", String.join(" ", all));
        try {
            return Tasks.forResult(new AuthorizationResult(GoogleAuthUtil.getToken(context, account, "oauth2:" + scopes), null));
        } catch (Exception e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR)));
        }
    }

    /** This stand-in starts no consent screen, so a result that comes back through an intent is a cancel. */
    public AuthorizationResult getAuthorizationResultFromIntent(Intent data) throws ApiException {
        throw new ApiException(new Status(CommonStatusCodes.CANCELED));
    }
}
