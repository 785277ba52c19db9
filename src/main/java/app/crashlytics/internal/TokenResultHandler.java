/*
 * Completes a pending token task either with the error passed to onError or with a token result
 * built from an installation entry. Only status 4 with a token the validator does not consider
 * expired produces a result. Other entries return false and leave the task open.
 */
package app.crashlytics.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

import storage.InstallationEntry;

public final class TokenResultHandler implements TokenHandler {
    public final FidValidator validator;
    public final TaskCompletionSource<TokenResult> callback;

    public TokenResultHandler(FidValidator fidValidator, TaskCompletionSource<TokenResult> taskCompletion) {
        this.validator = fidValidator;
        this.callback = taskCompletion;
    }

    @Override
    public final boolean onError(Exception exc) {
        // Unlike trySetResult, setException throws if the task is already complete.
        this.callback.setException(exc);
        return true;
    }

    @Override
    public final boolean onStateReceived(InstallationEntry entry) {
        if (entry.status != 4 || this.validator.isAuthTokenExpired(entry)) {
            return false;
        }
        String token = entry.authToken;
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        TokenResult result = new TokenResult(token, entry.expiresInSecs, entry.tokenCreationTime);
        this.callback.setResult(result);
        return true;
    }
}
