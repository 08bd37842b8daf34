// Stand-in for play-services-auth's AuthorizationRequest (sign-in services are not rebuilt here): the scopes and
// the account an authorization asks for.
package com.google.android.gms.auth.api.identity;

import android.accounts.Account;
import com.google.android.gms.common.api.Scope;
import java.util.ArrayList;
import java.util.List;

public final class AuthorizationRequest {
    private final List<Scope> requestedScopes;
    private final Account account;

    private AuthorizationRequest(List<Scope> requestedScopes, Account account) {
        this.requestedScopes = requestedScopes;
        this.account = account;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<Scope> getRequestedScopes() {
        return requestedScopes;
    }

    public Account getAccount() {
        return account;
    }

    public static final class Builder {
        private List<Scope> scopes = new ArrayList<>();
        private Account account;

        /**
         * Accepts an empty list, whereas play-services-auth rejects a null or empty scope list
         * with IllegalArgumentException.
         */
        public Builder setRequestedScopes(List<Scope> scopes) {
            this.scopes = new ArrayList<>(scopes);
            return this;
        }

        public Builder setAccount(Account account) {
            this.account = account;
            return this;
        }

        public AuthorizationRequest build() {
            return new AuthorizationRequest(scopes, account);
        }
    }
}
