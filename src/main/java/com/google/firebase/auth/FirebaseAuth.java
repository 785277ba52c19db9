/*
 * Keeps the signed-in user for one FirebaseApp and sends each sign-in, link, account and
 * phone-verification request to the zzaal client, along with the tenant id and, for some calls,
 * the language code. Requests that can change the user pass the client callback objects built from
 * this instance. The static updateCurrentUser merges a new user and token into currentUser, can
 * persist them through AuthStorage, notifies listeners on the io executor and reschedules the
 * TokenRefresher. signOutInternal clears that state again. The constructor restores any stored
 * user before it attaches the instance to AuthRegistry.
 */
package com.google.firebase.auth;

import shared.AuthCallback;
import shared.AuthStorage;
import shared.InternalAuthProvider;
import shared.TokenProvider;
import shared.TaskExecutor;
import shared.Preconditions;
import shared.ActionCodeSettings;
import shared.PhoneCredential;
import shared.TokenRefresher;
import shared.AuthCredentialRequest;
import shared.PhoneMultiFactorAssertion;
import shared.PhoneVerificationListener;
import shared.RefreshContinuation;
import shared.TokenTaskCallback;
import shared.PhoneSmsState;
import shared.PhoneMultiFactorInfo;
import shared.FirebaseApp;
import shared.UserRequest;
import shared.ProviderLookup;
import shared.MultiFactorAssertion;
import shared.FirebaseUser;
import shared.MultiFactorInfo;
import shared.TokenResponseCallback;
import shared.LinkCallback;
import shared.FirebaseUserImpl;
import shared.ProviderList;
import shared.AuthRegistry;
import shared.AuthResultImpl;
import shared.CreateUserFlow;
import shared.TokenResultFactory;
import shared.IdTokenEvent;
import shared.SignInHelper;
import shared.BackgroundExecutor;
import shared.IoExecutor;
import shared.MultiFactorContinuation;
import shared.MultiFactorSession;
import shared.SignInFlow;
import shared.EmailSignInFlow;
import shared.UiExecutor;
import shared.SendEmailFlow;
import shared.AuthCredential;
import shared.ProviderResult;
import shared.TotpMultiFactorAssertion;
import shared.AuthResult;
import shared.IdTokenListener;
import shared.FirebaseAuthState;
import shared.ActivityHandler;
import shared.ExecutorAnnotation;
import shared.PhoneVerificationSession;
import shared.EmailCredential;
import shared.EmailLinkFlow;
import shared.AuthCredentials;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzaal;
import com.google.android.gms.internal.firebase_auth_api.zzaap;
import com.google.android.gms.internal.firebase_auth_api.zzaau;
import com.google.android.gms.internal.firebase_auth_api.zzabe;
import com.google.android.gms.internal.firebase_auth_api.zzacd;
import com.google.android.gms.internal.firebase_auth_api.zzacn;
import com.google.android.gms.internal.firebase_auth_api.zzadr;
import com.google.android.gms.internal.firebase_auth_api.zzaeb;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Abstract so that a concrete subclass is what FirebaseApp.get hands out. All mutable user state
 * lives in the fields below and is changed by updateCurrentUser and signOutInternal.
 */
public abstract class FirebaseAuth implements InternalAuthProvider {
    public final FirebaseApp app;
    public final zzaal apiService;
    public final AuthStorage storage;
    /**
     * Null until setTenantId is called. The setter and getTenantId hold tenantLock, but the
     * request methods below read the field directly when they pass it to the client.
     */
    public String tenantId;
    /**
     * Null until setLanguageCode or useAppLanguage runs. When set, the action-code methods copy it
     * into their ActionCodeSettings via COM1.
     */
    public String languageCode;
    /**
     * A copy-on-write list, so tasks on the io executor can iterate it while callers add or remove
     * entries. Each change to the list pushes the new size to the TokenRefresher.
     */
    public final List idTokenListeners;
    public final List authStateListeners;
    /**
     * Null whenever no user is signed in. updateCurrentUser replaces it or merges into the
     * existing object, and signOutInternal sets it back to null.
     */
    public FirebaseUser currentUser;
    public final Object tenantLock;
    public final TaskExecutor lightExecutor;
    public final TaskExecutor blockingExecutor;
    public final Executor uiExecutor;
    public final Executor backgroundExecutor;
    public final Executor ioExecutor;
    /**
     * Read and written only through the synchronized getStateSync and setStateSync, which lock on
     * this instance.
     */
    public FirebaseAuthState cacheState;
    public final PhoneSmsState smsState;
    public final AuthRegistry authRegistry;
    public final SignInHelper signInHelper;
    public final List authReadyListeners;
    public final Object languageLock;
    /**
     * Created lazily by getOrCreateTokenRefresher. signOut cancels it if it exists, but the field
     * keeps the object.
     */
    public TokenRefresher tokenRefresher;
    /**
     * The three reCAPTCHA actions are handed to the flow objects' run calls. oobCodeAction goes to
     * the email-link and send-email flows, passwordSignInAction to signInWithPhoneOrEmail, and
     * signUpAction to createUserWithPassword.
     */
    public final RecaptchaAction oobCodeAction;
    public final RecaptchaAction passwordSignInAction;
    public final RecaptchaAction signUpAction;

    /**
     * The order matters. Listener lists and locks must exist before the stored user is restored,
     * because updateCurrentUser may post listener notifications. The instance is attached to
     * AuthRegistry only after that restore.
     */
    public FirebaseAuth(FirebaseApp firebaseApp, TaskExecutor lightExecutor, TaskExecutor blockingExecutor, @IoExecutor Executor executor, @UiExecutor Executor uiExecutor, @BackgroundExecutor Executor backgroundExecutor, @BackgroundExecutor ScheduledExecutorService scheduledExecutorService, @ExecutorAnnotation Executor ioExecutor) {
        zzaal apiClient = new zzaal(firebaseApp, uiExecutor, scheduledExecutorService);

        // Storage is keyed by the application context and firebaseApp.nUl(), so each app keeps its
        // own stored user.
        AuthStorage storage = new AuthStorage(firebaseApp.getApplicationContext(), firebaseApp.nUl());
        AuthRegistry authRegistry = AuthRegistry.getInstance();
        SignInHelper signInHelper = SignInHelper.getInstance();
        this.authStateListeners = new CopyOnWriteArrayList<>();
        this.idTokenListeners = new CopyOnWriteArrayList<>();
        this.authReadyListeners = new CopyOnWriteArrayList<>();
        this.languageLock = new Object();
        this.tenantLock = new Object();
        this.oobCodeAction = RecaptchaAction.custom("getOobCode");
        this.passwordSignInAction = RecaptchaAction.custom("signInWithPassword");
        this.signUpAction = RecaptchaAction.custom("signUpPassword");
        this.app = Preconditions.checkNotNull(firebaseApp);
        this.apiService = Preconditions.checkNotNull(apiClient);
        this.storage = Preconditions.checkNotNull(storage);
        this.smsState = new PhoneSmsState();
        this.authRegistry = Preconditions.checkNotNull(authRegistry);
        this.signInHelper = Preconditions.checkNotNull(signInHelper);
        this.lightExecutor = lightExecutor;
        this.blockingExecutor = blockingExecutor;
        this.uiExecutor = uiExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.ioExecutor = ioExecutor;
        // On restore, currentUser already holds the loaded user when updateCurrentUser runs, so
        // the uids match. The merge branch is taken, auth-state listeners are not notified, and
        // id-token listeners fire only if the stored token string differs from the user's own.
        // persist is false because both values came from storage.
        this.currentUser = this.storage.loadUser();
        if (this.currentUser != null) {
            zzadr tokenResponse = this.storage.loadTokenResponse(this.currentUser);
            if (tokenResponse != null) {
                updateCurrentUser(this, this.currentUser, tokenResponse, false, false);
            }
        }

        this.authRegistry.attach(this);
    }

    public final TaskExecutor getLightExecutor() {
        return this.lightExecutor;
    }

    public final Executor getBackgroundExecutor() {
        return this.backgroundExecutor;
    }

    public final Executor getUiExecutor() {
        return this.uiExecutor;
    }

    public final Executor getIoExecutor() {
        return this.ioExecutor;
    }

    public final TaskExecutor getBlockingExecutor() {
        return this.blockingExecutor;
    }

    /**
     * Locks on this instance, the same monitor as getTokenRefresher.
     */
    public final synchronized FirebaseAuthState getStateSync() {
        return this.cacheState;
    }

    public final synchronized void setStateSync(FirebaseAuthState state) {
        this.cacheState = state;
    }

    public FirebaseApp getApp() {
        return this.app;
    }

    public FirebaseUser getCurrentUser() {
        return this.currentUser;
    }

    /**
     * Returns the same PhoneSmsState that wrapVerificationCallbacks checks for the test phone
     * number.
     */
    public TokenProvider getTokenProvider() {
        return this.smsState;
    }

    @Keep
    public static FirebaseAuth getInstance(FirebaseApp app) {
        return app.get(FirebaseAuth.class);
    }

    @Keep
    public static FirebaseAuth getInstance() {
        return FirebaseApp.getInstance().get(FirebaseAuth.class);
    }

    /**
     * The action-code helpers that follow share one pattern. Each rejects a null or empty argument
     * at once with the precondition check, then forwards app, argument and the current tenantId to
     * the client.
     */
    public Task<ProviderList> fetchSignInMethods(String email) {
        Preconditions.checkNotEmpty(email);
        return this.apiService.zzb(this.app, email, this.tenantId);
    }

    public Task<Void> checkActionCode(String code) {
        Preconditions.checkNotEmpty(code);
        return this.apiService.zza(this.app, code, this.tenantId);
    }

    public Task<ProviderResult> fetchProviderResult(String code) {
        Preconditions.checkNotEmpty(code);
        return this.apiService.zzf(this.app, code, this.tenantId);
    }

    public Task<String> verifyCode(String code) {
        Preconditions.checkNotEmpty(code);
        return this.apiService.zzR(this.app, code, this.tenantId);
    }

    public Task<Void> confirmPasswordReset(String code, String newPassword) {
        Preconditions.checkNotEmpty(code);
        Preconditions.checkNotEmpty(newPassword);
        return this.apiService.zzc(this.app, code, newPassword, this.tenantId);
    }

    /**
     * If the current user is already anonymous, no request is sent. That user is returned again
     * with its new-user mark cleared, in an already completed task. The cast assumes the stored
     * user is a FirebaseUserImpl.
     */
    public Task<AuthResult> signInAnonymously() {
        if(this.currentUser == null || !this.currentUser.isAnonymous()) {
            return this.apiService.zzB(this.app, new AuthCallback(this), this.tenantId);
        } else {
            FirebaseUserImpl userImpl = (FirebaseUserImpl)this.currentUser;
            userImpl.setNewUser(false);
            return Tasks.forResult(new AuthResultImpl(userImpl));
        }
    }

    public Task<AuthResult> createUserWithPassword(String email, String password) {
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(password);
        // Both fields are checked before the flow starts. The flow runs under the current tenant
        // with the sign-up reCAPTCHA action.
        return (new CreateUserFlow(this, email, password)).run(this, this.tenantId, this.signUpAction);
    }

    /**
     * The registry must accept the pending operation first. If it refuses, the call fails at once
     * with status 17057 and no activity is started. If it accepts, the operation is saved against
     * the application context before the handler starts the activity. The returned task finishes
     * only when the completion source held by the registry is set.
     */
    public Task<AuthResult> startSignInWithProvider(Activity activity, ActivityHandler activityHandler) {
        Preconditions.checkNotNull(activityHandler);
        Preconditions.checkNotNull(activity);
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        if(!this.authRegistry.registerSignInOperation(activity, taskCompletionSource, this)) {
            return Tasks.forException(zzaap.zza(new Status(17057)));
        } else {
            this.authRegistry.saveSignInOperation(activity.getApplicationContext(), this);
            activityHandler.startSignIn(activity);
            return taskCompletionSource.getTask();
        }
    }

    public Task<AuthResult> sendPasswordResetEmail(String email) {
        Preconditions.checkNotEmpty(email);
        return this.apiService.zzD(this.app, email, this.tenantId, new AuthCallback(this));
    }

    /**
     * Goes through the shared password path with the current tenant, no existing user, and false
     * for the final flag.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(password);
        return this.signInWithPhoneOrEmail(email, password, this.tenantId, null, false);
    }

    public Task<AuthResult> signInWithEmailLink(String email, String emailLink) {
        // The credential is built here and sent through signInWithCredential, which takes the
        // email-link branch for it.
        AuthCredential authCredential = AuthCredentials.forEmailLink(email, emailLink);
        return this.signInWithCredential(authCredential);
    }

    public Task<Void> sendSignInLinkToEmailChecked(String email, ActionCodeSettings settings) {
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotNull(settings);
        // Unlike most methods here, a wrong setting throws at once instead of returning a failed
        // task.
        if(!settings.canHandleCodeInApp()) {
            throw new IllegalArgumentException("You must set canHandleCodeInApp in your ActionCodeSettings to true for Email-Link Sign-in.");
        } else {
            if(this.languageCode != null) {
                // This mutates the caller's settings object, so a later reuse of it carries the
                // language code.
                settings.COM1(this.languageCode);
            }

            return (new EmailLinkFlow(this, email, settings)).run(this, this.tenantId, this.oobCodeAction);
        }
    }

    public Task<Void> sendSignInLinkToEmail(String email, ActionCodeSettings actionCodeSettings) {
        Preconditions.checkNotEmpty(email);
        if(actionCodeSettings == null) {
            // A null argument is replaced with a fresh ActionCodeSettings.coM1(). com2(1) below is
            // then applied to whichever object is used, including a caller-supplied one.
            actionCodeSettings = ActionCodeSettings.coM1();
        }

        if(this.languageCode != null) {
            actionCodeSettings.COM1(this.languageCode);
        }

        actionCodeSettings.com2(1);
        return (new SendEmailFlow(this, email, actionCodeSettings)).run(this, this.tenantId, this.oobCodeAction);
    }

    public Task<Void> sendEmailVerification(String email) {
        Preconditions.checkNotEmpty(email);
        // Sends the same request as sendSignInLinkToEmail with default settings.
        return this.sendSignInLinkToEmail(email, null);
    }

    public void signOut() {
        // Local state and stored entries are cleared and listeners notified before the refresher
        // is cancelled. A refresher created later is a fresh object only if the field is cleared
        // elsewhere.
        this.signOutInternal();
        if (this.tokenRefresher != null) {
            this.tokenRefresher.cancel();
        }

    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Preconditions.checkNotNull(credential);
        // Routing uses the credential returned by pRN(), not the argument itself.
        AuthCredential authCredential = credential.pRN();
        if(authCredential instanceof EmailCredential) {
            EmailCredential emailCredential = (EmailCredential)authCredential;
            // There are three outcomes. A non-link email credential takes the password path and
            // needs a non-null zze(). A link credential whose zzf() parses to a different tenant
            // fails with status 17072 without any request. Any other link credential runs
            // EmailSignInFlow without an existing user.
            return !emailCredential.isEmailLink()?this.signInWithPhoneOrEmail(emailCredential.getEmail(), Preconditions.checkNotNull(emailCredential.zze()), this.tenantId, null, false):(this.isCrossTenantProvider(Preconditions.checkNotEmpty(emailCredential.zzf()))?Tasks.forException(zzaap.zza(new Status(17072))):this.signInWithEmailCredential(emailCredential, null, false));
        } else if(authCredential instanceof PhoneCredential) {
            PhoneCredential phoneCredential = (PhoneCredential)authCredential;
            return this.apiService.zzG(this.app, phoneCredential, this.tenantId, new AuthCallback(this));
        } else {
            // Any credential that is neither email nor phone goes to the generic client call under
            // the current tenant.
            return this.apiService.zzC(this.app, authCredential, this.tenantId, new AuthCallback(this));
        }
    }

    @Override
    public final Task getAccessToken(boolean forceRefresh) {
        return this.getAccessTokenResult(this.currentUser, forceRefresh);
    }

    /**
     * A null user gives a failed task with status 17495. Otherwise, if the stored response reports
     * zzj() and no refresh is forced, the token from zze() is wrapped in an already completed
     * task. In every other case the client is asked, using zzf() from the same response.
     */
    public final Task getAccessTokenResult(FirebaseUser user, boolean forceRefresh) {
        if(user == null) {
            return Tasks.forException(zzaap.zza(new Status(17495)));
        } else {
            zzadr tokenResponse = user.coM3();
            return tokenResponse.zzj() && !forceRefresh?Tasks.forResult(TokenResultFactory.fromToken(tokenResponse.zze())):this.apiService.zzk(this.app, user, tokenResponse.zzf(), new TokenResponseCallback(this));
        }
    }

    /**
     * Calling getTokenRefresher creates the refresher if needed, so the first listener brings it
     * into being. Duplicates are allowed and counted each time, and remove takes out only one
     * occurrence.
     */
    @Override
    public void addIdTokenListener(IdTokenListener listener) {
        Preconditions.checkNotNull(listener);
        this.idTokenListeners.add(listener);
        this.getTokenRefresher().setListenerCount(this.idTokenListeners.size());
    }

    @Override
    public void removeIdTokenListener(IdTokenListener listener) {
        Preconditions.checkNotNull(listener);
        this.idTokenListeners.remove(listener);
        this.getTokenRefresher().setListenerCount(this.idTokenListeners.size());
    }

    /**
     * Unlike the id-token methods there is no null check. After adding, a task built from this
     * listener is posted to the io executor, so any callback for it runs asynchronously after this
     * returns.
     */
    public void addAuthStateListener(AuthStateListener listener) {
        this.authStateListeners.add(listener);
        this.ioExecutor.execute(new OooOO0O(this, listener));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        this.authStateListeners.remove(listener);
    }

    public String getTenantId() {
        synchronized(this.tenantLock) {
            return this.tenantId;
        }
    }

    public String getLanguageCode() {
        synchronized(this.languageLock) {
            return this.languageCode;
        }
    }

    public final Task linkWithCredential(FirebaseUser user, AuthCredentialRequest credential) {
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(credential);
        return this.apiService.zzP(this.app, user, credential, new TokenTaskCallback(this));
    }

    /**
     * A credential whose sign-in method is "password" is linked through the password path, using
     * the user's tenant and true for the final flag. An email-link credential is checked for
     * cross-tenant use first and fails with 17072 on a mismatch. Phone credentials go with this
     * instance's tenantId, while all other providers use the user's tenant.
     */
    public final Task linkWithAuthCredential(FirebaseUser user, AuthCredential authCredential) {
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(authCredential);
        AuthCredential authCredential1 = authCredential.pRN();
        if(authCredential1 instanceof EmailCredential) {
            EmailCredential emailCredential = (EmailCredential)authCredential1;
            return "password".equals(emailCredential.getSignInMethod())?this.signInWithPhoneOrEmail(emailCredential.getEmail(), Preconditions.checkNotEmpty(emailCredential.zze()), user.getTenantId(), user, true):(this.isCrossTenantProvider(Preconditions.checkNotEmpty(emailCredential.zzf()))?Tasks.forException(zzaap.zza(new Status(17072))):this.signInWithEmailCredential(emailCredential, user, true));
        } else {
            return authCredential1 instanceof PhoneCredential?this.apiService.zzv(this.app, user, (PhoneCredential)authCredential1, this.tenantId, new TokenTaskCallback(this)):this.apiService.zzp(this.app, user, authCredential1, user.getTenantId(), new TokenTaskCallback(this));
        }
    }

    public final Task linkWithPhoneCredential(FirebaseUser user, PhoneCredential phoneCredential) {
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(phoneCredential);
        // The client receives the result of clone(), not the caller's credential object.
        return this.apiService.zzO(this.app, user, phoneCredential.clone(), new TokenTaskCallback(this));
    }

    /**
     * Same registration sequence as startSignInWithProvider, except the pending operation is tied
     * to the given user. A refusal fails with 17057 before the link activity starts.
     */
    public final Task linkWithActivity(Activity activity, ActivityHandler activityHandler, FirebaseUser user) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(activityHandler);
        Preconditions.checkNotNull(user);
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        if(this.authRegistry.registerUserOperation(activity, taskCompletionSource, this, user)) {
            this.authRegistry.saveUserOperation(activity.getApplicationContext(), this, user);
            activityHandler.startLink(activity);
            return taskCompletionSource.getTask();
        } else {
            return Tasks.forException(zzaap.zza(new Status(17057)));
        }
    }

    public final Task deleteUserInternal(FirebaseUser user, String accessToken) {
        Preconditions.checkNotNull(user);
        Preconditions.checkNotEmpty(accessToken);
        return this.apiService.zzM(this.app, user, accessToken, new TokenTaskCallback(this));
    }

    /**
     * Identical to linkWithActivity apart from the handler method started.
     */
    public final Task reauthenticateWithActivity(Activity activity, ActivityHandler activityHandler, FirebaseUser user) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(activityHandler);
        Preconditions.checkNotNull(user);
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        if(this.authRegistry.registerUserOperation(activity, taskCompletionSource, this, user)) {
            this.authRegistry.saveUserOperation(activity.getApplicationContext(), this, user);
            activityHandler.startReauthentication(activity);
            return taskCompletionSource.getTask();
        } else {
            return Tasks.forException(zzaap.zza(new Status(17057)));
        }
    }

    public final Task updateEmailInternal(FirebaseUser user, String credential) {
        Preconditions.checkNotEmpty(credential);
        Preconditions.checkNotNull(user);
        return this.apiService.zzL(this.app, user, credential, new TokenTaskCallback(this));
    }

    public final Task updateUserCredential(FirebaseUser user, AuthCredential credential) {
        Preconditions.checkNotNull(credential);
        Preconditions.checkNotNull(user);
        return this.apiService.zzn(this.app, user, credential.pRN(), new TokenTaskCallback(this));
    }

    /**
     * The per-user token entry is removed before currentUser is cleared, because its key needs the
     * uid. For uid "abc" the key is "com.google.firebase.auth.GET_TOKEN_RESPONSE.abc". The
     * stored-user key is removed even when nobody was signed in, and both listener groups are
     * notified with null either way.
     */
    public final void signOutInternal() {
        Preconditions.checkNotNull(this.storage);
        if(this.currentUser != null) {
            Preconditions.checkNotNull(this.currentUser);
            this.storage.remove(String.format("com.google.firebase.auth.GET_TOKEN_RESPONSE.%s", this.currentUser.getUid()));
            this.currentUser = null;
        }

        this.storage.remove("com.google.firebase.auth.FIREBASE_USER");
        notifyIdTokenListeners(this, null);
        notifyAuthStateListeners(this, null);
    }

    public final Task updatePasswordInternal(FirebaseUser user, String credential) {
        Preconditions.checkNotNull(user);
        Preconditions.checkNotEmpty(credential);
        return this.apiService.zzN(this.app, user, credential, new TokenTaskCallback(this));
    }

    public final Task getUserRecords(FirebaseUser user, UserRequest request) {
        Preconditions.checkNotNull(user);
        return this.apiService.zzw(this.app, user, request);
    }

    public final Task verifyEmailInternal(FirebaseUser user, String accessToken) {
        Preconditions.checkNotNull(user);
        Preconditions.checkNotEmpty(accessToken);
        // Once the client task completes, RefreshContinuation decides the task that is finally
        // returned.
        return this.apiService.zzK(this.app, user, accessToken, this.tenantId, new TokenTaskCallback(this)).continueWithTask(new RefreshContinuation(this));
    }

    /**
     * Only phone and TOTP assertions are supported. Any other type gives a failed task with status
     * 17499 rather than an exception. Only the TOTP call also passes the tenant id.
     */
    public final Task enrollMultiFactorInternal(FirebaseUser user, MultiFactorAssertion assertion, String displayName) {
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(assertion);
        if(assertion instanceof PhoneMultiFactorAssertion) {
            return this.apiService.zzg(this.app, (PhoneMultiFactorAssertion)assertion, user, displayName, new AuthCallback(this));
        } else {
            return assertion instanceof TotpMultiFactorAssertion?this.apiService.zzh(this.app, (TotpMultiFactorAssertion)assertion, user, displayName, this.tenantId, new AuthCallback(this)):Tasks.forException(zzaap.zza(new Status(17499)));
        }
    }

    /**
     * Unlike enrollMultiFactorInternal, an unsupported assertion type throws
     * IllegalArgumentException at once. The session's zze() must be non-empty for both supported
     * types. firebaseUser is passed on without a null check.
     */
    public final Task resolveMultiFactorSignIn(MultiFactorAssertion multiFactorAssertion, MultiFactorSession multiFactorSession, FirebaseUser firebaseUser) {
        Preconditions.checkNotNull(multiFactorAssertion);
        Preconditions.checkNotNull(multiFactorSession);
        if(multiFactorAssertion instanceof PhoneMultiFactorAssertion) {
            return this.apiService.zzi(this.app, firebaseUser, (PhoneMultiFactorAssertion)multiFactorAssertion, Preconditions.checkNotEmpty(multiFactorSession.zze()), new AuthCallback(this));
        }
        if(!(multiFactorAssertion instanceof TotpMultiFactorAssertion)) {
            throw new IllegalArgumentException("multiFactorAssertion must be either PhoneMultiFactorAssertion or TotpMultiFactorAssertion.");
        }
        return this.apiService.zzj(this.app, firebaseUser, (TotpMultiFactorAssertion)multiFactorAssertion, Preconditions.checkNotEmpty(multiFactorSession.zze()), this.tenantId, new AuthCallback(this));
    }

    public final Task getMultiFactorInfo(MultiFactorSession multiFactorSession) {
        Preconditions.checkNotNull(multiFactorSession);
        return this.apiService.zzI(multiFactorSession, this.tenantId).continueWithTask(new MultiFactorContinuation(this));
    }

    /**
     * Settings are created only when a language code must be attached. With no language code, a
     * null argument is passed to the client unchanged.
     */
    public final Task sendPasswordResetInternal(ActionCodeSettings actionCodeSettings, String email) {
        Preconditions.checkNotEmpty(email);
        if(this.languageCode != null) {
            if(actionCodeSettings == null) {
                actionCodeSettings = ActionCodeSettings.coM1();
            }

            actionCodeSettings.COM1(this.languageCode);
        }

        return this.apiService.zzx(this.app, actionCodeSettings, email);
    }

    public final Task reloadUser(FirebaseUser user) {
        Preconditions.checkNotNull(user);
        return this.apiService.zze(user, new LinkCallback(this, user));
    }

    /**
     * Serialises lazy creation for callers that go through this getter. updateCurrentUser calls
     * getOrCreateTokenRefresher directly.
     */
    public final synchronized TokenRefresher getTokenRefresher() {
        return getOrCreateTokenRefresher(this);
    }

    public final void storeCurrentUser(FirebaseUser user, zzadr tokenResponse, boolean flag) {
        // Always persists, whatever the flag says.
        updateCurrentUser(this, user, tokenResponse, true, false);
    }

    public final Task signInWithPhoneOrEmail(String phoneNumberOrEmail, String password, String tenantId, FirebaseUser currentUser, boolean b) {
        // The given tenantId is used both inside SignInFlow and for its run. Callers pass false
        // for the final flag when signing in and true when linking to an existing user.
        return (new SignInFlow(this, phoneNumberOrEmail, b, currentUser, password, tenantId)).run(this, tenantId, this.passwordSignInAction);
    }

    public final Task signInWithEmailCredential(EmailCredential emailCredential, FirebaseUser currentUser, boolean b) {
        return (new EmailSignInFlow(this, b, currentUser, emailCredential)).run(this, this.tenantId, this.oobCodeAction);
    }

    /**
     * The request always names RECAPTCHA_ENTERPRISE and the current tenant.
     */
    public final Task getRecaptchaConfig(String recaptchaVersion) {
        return this.apiService.zzm(this.tenantId, "RECAPTCHA_ENTERPRISE");
    }

    public final Task sendRecaptchaRequest() {
        return this.apiService.zzl();
    }

    public final Task sendSignInLinkInternal(String email, String emailSignInLink, ActionCodeSettings actionCodeSettings) {
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(emailSignInLink);
        // Unlike sendPasswordResetInternal, settings are always made non-null here before the
        // language code is applied.
        if(actionCodeSettings == null) {
            actionCodeSettings = ActionCodeSettings.coM1();
        }

        if(this.languageCode != null) {
            actionCodeSettings.COM1(this.languageCode);
        }

        return this.apiService.zzQ(email, emailSignInLink, actionCodeSettings);
    }

    /**
     * Works out which phone number and which key to use, then asks SignInHelper for a
     * verification. In the coN() case, a session whose com1() is true supplies the number from
     * AUX(). Otherwise the enrolled PhoneMultiFactorInfo supplies a uid as key and its own phone
     * number. The request is made only when AUx() is non-null or zzacd.zzd returns false for that
     * key. If not, the method returns without further action.
     */
    public final void verifyPhoneNumber(OooO00o options) {
        if (options.coN()) {
            FirebaseAuth auth = options.Aux();
            String phoneNumber;
            String phoneNumberOrUid;
            if (((MultiFactorSession) Preconditions.checkNotNull(options.aUx())).com1()) {
                phoneNumber = Preconditions.checkNotEmpty(options.AUX());
                phoneNumberOrUid = phoneNumber;
            } else {
                PhoneMultiFactorInfo info = Preconditions.checkNotNull(options.AuX());
                phoneNumberOrUid = Preconditions.checkNotEmpty(info.getUid());
                phoneNumber = info.getPhoneNumber();
            }
            if (options.AUx() != null || !zzacd.zzd(phoneNumberOrUid, options.auX(), options.aux(), options.con())) {
                // The listener receives the uid-or-number key, not necessarily the phone number
                // sent to SignInHelper.
                auth.signInHelper.requestVerification(auth, phoneNumber, options.aux(), auth.isUsingRecaptchaEnterprise(), options.cOn())
                        .addOnCompleteListener(new OooO0o(auth, options, phoneNumberOrUid));
                return;
            }
        } else {
            // The branch without coN() always uses AUX() as both the number and the key.
            FirebaseAuth auth = options.Aux();
            String phoneNumber = Preconditions.checkNotEmpty(options.AUX());
            if (options.AUx() != null || !zzacd.zzd(phoneNumber, options.auX(), options.aux(), options.con())) {
                auth.signInHelper.requestVerification(auth, phoneNumber, options.aux(), auth.isUsingRecaptchaEnterprise(), options.cOn())
                        .addOnCompleteListener(new PhoneVerificationListener(auth, options, phoneNumber));
                return;
            }
        }
    }

    public final void sendVerificationCode(OooO00o options, String token, String secondaryToken) {
        // The timeout must lie in the inclusive range 0 to 120. For example, 0 and 120 pass and
        // 121 throws before any request is built.
        long timeoutSeconds = options.aUX();
        if (timeoutSeconds < 0L || timeoutSeconds > 120L) {
            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
        }
        String phoneNumber = Preconditions.checkNotEmpty(options.AUX());
        // The boolean argument records whether AUx() is present. Language, tenant and the
        // reCAPTCHA mode are read at this moment.
        zzaeb request = new zzaeb(phoneNumber, timeoutSeconds, options.AUx() != null, this.languageCode, this.tenantId, token, secondaryToken, this.isUsingRecaptchaEnterprise());
        OooO0O0.OooO0O0_2 callbacks = this.wrapVerificationCallbacks(phoneNumber, options.auX());
        // Auto-retrieval wrapping is added only when token is null or zero-length, as
        // TextUtils.isEmpty reports. The test-number wrapping from the line above applies in every
        // case.
        OooO0O0.OooO0O0_2 effectiveCallbacks = TextUtils.isEmpty(token) ? this.wrapAutoRetrieval(options, callbacks) : callbacks;
        this.apiService.zzT(this.app, request, effectiveCallbacks, options.aux(), options.con());
    }

    public final OooO0O0.OooO0O0_2 wrapVerificationCallbacks(String phoneNumber, OooO0O0.OooO0O0_2 verificationCallbacks) {
        PhoneSmsState smsState = this.smsState;
        // Wraps the callbacks in OooO only when testing is enabled and the number equals the
        // configured test number exactly. A null number never matches.
        return smsState.isTestingEnabled() && phoneNumber != null && phoneNumber.equals(smsState.getTestPhoneNumber())?new OooO(this, verificationCallbacks):verificationCallbacks;
    }

    public final OooO0O0.OooO0O0_2 wrapAutoRetrieval(OooO00o phoneOptions, OooO0O0.OooO0O0_2 verificationCallbacks) {
        // If cOn() is true, the callbacks are returned unchanged. Otherwise they are wrapped with
        // the options in OooOO0.
        return phoneOptions.cOn()?verificationCallbacks:new OooOO0(this, phoneOptions, verificationCallbacks);
    }

    /**
     * Rejects null or empty, so a set language code cannot be cleared back to null through this
     * setter.
     */
    public void setLanguageCode(String languageCode) {
        Preconditions.checkNotEmpty(languageCode);
        synchronized(this.languageLock) {
            this.languageCode = languageCode;
        }
    }

    public void useAppLanguage() {
        synchronized(this.languageLock) {
            this.languageCode = zzabe.zza();
        }
    }

    public void useEmulator(String host, int port) {
        Preconditions.checkNotEmpty(host);
        boolean validPort = true;
        // The char literal compares as 65535, so valid ports are 0 to 65535 inclusive. For
        // example, -1 or 65536 fails the check with the message below.
        if(port < 0 || port > '\uffff') {
            validPort = false;
        }

        Preconditions.checkArgument(validPort, "Port number must be in the range 0-65535");
        zzacn.zzf(this.app, host, port);
    }

    public void setTenantId(String tenantId) {
        // Rejects null or empty, so once set, the tenant cannot be returned to null through this
        // setter.
        Preconditions.checkNotEmpty(tenantId);
        synchronized(this.tenantLock) {
            this.tenantId = tenantId;
        }
    }

    /**
     * Returns false when the provider id does not parse. Otherwise it returns true when the parsed
     * tenant differs from this instance's tenantId, with two nulls counting as equal. For example,
     * a null tenantId and a parsed tenant "t1" give true, which makes the email-link paths fail
     * with 17072.
     */
    public final boolean isCrossTenantProvider(String providerId) {
        ProviderLookup providerLookup = ProviderLookup.parse(providerId);
        return providerLookup != null && !TextUtils.equals(this.tenantId, providerLookup.getTenantId());
    }

    public final boolean isUsingRecaptchaEnterprise() {
        return zzaau.zza(this.getApp().getApplicationContext());
    }

    /**
     * Same pattern as addAuthStateListener. A task built from this listener runs later on the io
     * executor.
     */
    public void addAuthReadyListener(AuthReadyListener listener) {
        this.authReadyListeners.add(listener);
        this.ioExecutor.execute(new OooOOO0(this, listener));
    }

    public void removeAuthReadyListener(AuthReadyListener listener) {
        this.authReadyListeners.remove(listener);
    }

    @Override
    public final String getUid() {
        return this.currentUser == null?null:this.currentUser.getUid();
    }

    /**
     * Creates the refresher on first use from the same app and keeps it in the field for all later
     * calls.
     */
    public static TokenRefresher getOrCreateTokenRefresher(FirebaseAuth auth) {
        if(auth.tokenRefresher == null) {
            FirebaseApp firebaseApp = Preconditions.checkNotNull(auth.app);
            auth.tokenRefresher = new TokenRefresher(firebaseApp);
        }

        return auth.tokenRefresher;
    }

    public static void notifyIdTokenListeners(FirebaseAuth auth, FirebaseUser user) {
        if(user != null) {
            Log.d("FirebaseAuth", "Notifying id token listeners about user ( " + user.getUid() + " ).");
        } else {
            Log.d("FirebaseAuth", "Notifying id token listeners about a sign-out event.");
        }

        // A null user produces an event with a null token, which is how listeners see a sign-out.
        // Delivery happens on the io executor, so listeners run after this method returns.
        String idToken = user != null?user.zze():null;
        IdTokenEvent internalTokenResult = new IdTokenEvent(idToken);
        auth.ioExecutor.execute(new OooOOO(auth, internalTokenResult));
    }

    public static void notifyAuthStateListeners(FirebaseAuth auth, FirebaseUser user) {
        if(user != null) {
            Log.d("FirebaseAuth", "Notifying auth state listeners about user ( " + user.getUid() + " ).");
        } else {
            Log.d("FirebaseAuth", "Notifying auth state listeners about a sign-out event.");
        }

        // Auth-state listeners get no user or token in the event. The posted task is built from
        // the auth instance alone.
        auth.ioExecutor.execute(new OooOOOO(auth));
    }

    /**
     * Cases traced below. With no current user, both listener groups are notified. With the same
     * uid and the same zze() token string, neither is. With the same uid and a different token,
     * only id-token listeners are. With a different uid, both are, unless onlyIfSameUser is true,
     * in which case the method returns before changing anything.
     */
    public static void updateCurrentUser(FirebaseAuth auth, FirebaseUser user, zzadr tokenResponse, boolean persist, boolean onlyIfSameUser) {
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(tokenResponse);
        boolean sameUser = auth.currentUser != null && user.getUid().equals(auth.currentUser.getUid());
        if (!sameUser && onlyIfSameUser) {
            return;
        }

        // Id token listeners hear of a new user or a changed token, auth state listeners only of a new user.
        boolean notifyIdToken = true;
        boolean notifyAuthState;
        if (auth.currentUser == null) {
            notifyAuthState = true;
        } else {
            // Compares the current user's zze() token string with the new response's zze(), so the
            // current response must not be null here.
            boolean tokenChanged = !auth.currentUser.coM3().zze().equals(tokenResponse.zze());
            notifyAuthState = !sameUser;
            notifyIdToken = !sameUser || tokenChanged;
        }

        Preconditions.checkNotNull(user);
        // For the same uid, the existing user object is kept and updated in place with provider
        // data, enrolled factors and, for non-anonymous users, cOm3(). References to currentUser
        // held elsewhere therefore stay valid. A different uid replaces the object.
        if (auth.currentUser != null && user.getUid().equals(auth.getUid())) {
            auth.currentUser.COm3(user.getProviderData());
            if (!user.isAnonymous()) {
                auth.currentUser.cOm3();
            }

            List<MultiFactorInfo> list = user.getMultiFactor().getEnrolledFactors();
            auth.currentUser.COM3(list);
        } else {
            auth.currentUser = user;
        }

        if (persist) {
            // The user is saved before listeners are notified. The token response is saved only
            // after the notifications, further below.
            auth.storage.saveUser(auth.currentUser);
        }

        if (notifyIdToken) {
            FirebaseUser current = auth.currentUser;
            if (current != null) {
                // The new token response is attached to the user only when id-token listeners are
                // notified. If the token string is unchanged, the existing response is kept.
                current.cOM3(tokenResponse);
            }

            notifyIdTokenListeners(auth, auth.currentUser);
        }

        if (notifyAuthState) {
            notifyAuthStateListeners(auth, auth.currentUser);
        }

        if (persist) {
            auth.storage.saveTokenResponse(user, tokenResponse);
        }

        // Rescheduling happens for every call that reaches this point with a user, even when no
        // listener was notified. It uses the response now stored on the user.
        FirebaseUser current = auth.currentUser;
        if (current != null) {
            getOrCreateTokenRefresher(auth).schedule(current.coM3());
        }
    }

    /**
     * Logs the key, looks up callbacks through zzacd.zza using the key and auX(), and runs
     * onVerificationFailed with the given error on the executor from con().
     */
    public static final void notifyMissingActivity(PhoneVerificationSession error, OooO00o phoneOptions, String phoneNumberOrUid) {
        Log.e("FirebaseAuth", "Invoking verification failure callback with MissingActivity exception for phone number/uid - ".concat(String.valueOf(phoneNumberOrUid)));
        OooO0O0.OooO0O0_2 callbacks = zzacd.zza(phoneNumberOrUid, phoneOptions.auX(), null);
        phoneOptions.con().execute(() -> callbacks.onVerificationFailed(error));
    }

    /**
     * The static accessors below read fields directly. Unlike getTenantId and getLanguageCode,
     * they do not take tenantLock or languageLock.
     */
    public static String languageCodeOf(FirebaseAuth auth) {
        return auth.languageCode;
    }

    public static List idTokenListenersOf(FirebaseAuth auth) {
        return auth.idTokenListeners;
    }

    public static OooO0O0.OooO0O0_2 wrapVerificationCallbacksOf(FirebaseAuth auth, String phoneNumber, OooO0O0.OooO0O0_2 verificationCallbacks) {
        return auth.wrapVerificationCallbacks(phoneNumber, verificationCallbacks);
    }

    public static zzaal apiServiceOf(FirebaseAuth auth) {
        return auth.apiService;
    }

    public static PhoneSmsState smsStateOf(FirebaseAuth auth) {
        return auth.smsState;
    }

    public static List authReadyListenersOf(FirebaseAuth auth) {
        return auth.authReadyListeners;
    }

    public static FirebaseApp appOf(FirebaseAuth auth) {
        return auth.app;
    }

    public static List authStateListenersOf(FirebaseAuth auth) {
        return auth.authStateListeners;
    }

    public static FirebaseUser currentUserOf(FirebaseAuth auth) {
        return auth.currentUser;
    }

    public static String tenantIdOf(FirebaseAuth auth) {
        return auth.tenantId;
    }

    /**
     * The callback receives the auth instance rather than a user. Implementations read
     * getCurrentUser, which is null after sign-out.
     */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    /**
     * Receives the auth instance. It is called from tasks that addAuthReadyListener posts to the
     * io executor.
     */
    public interface AuthReadyListener {
        void onFirebaseAuthReady(FirebaseAuth auth);
    }
}
