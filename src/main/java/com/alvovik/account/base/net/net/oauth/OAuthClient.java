/*
 * Runs phone, code-based, third-party and "Pink" account login, signup, account binding and
 * password changes. Each method enqueues an HttpClient request with an anonymous response handler,
 * and those callbacks dismiss the shared progress dialog and report results by toasts or numbered
 * RxBus events. Login paths that get a token store it through SessionTokenManager and then call
 * getUserInfo, which loads the account into PeopleNodeManager and posts the final event. The Pink
 * flow chains requests: pinkLogin gets an authorize code, exchangePinkCode trades it for a
 * PinkToken, and loginWithPinkToken fetches the user and then either logs in through
 * saveSessionToken(AuthData) or binds the account.
 */
package com.alvovik.account.base.net.net.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.LoginResiterBuild;
import com.alvovik.account.base.net.net.build.UserInfoBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.base.net.net.node.AuthorizeCode;
import com.alvovik.account.base.net.net.node.PinkToken;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.node.SessionToken;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.net.net.response_handler.PinkLoginHandler;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.dialog.ProgressDialog;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.moudle.userinfo.model.PinkUserNode;
import com.alvovik.account.moudle.userinfo.model.TokenModel;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.moudle.userinfo.sign.RegisterActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.MD5;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.RegularUtil;
import com.alvovik.account.util.SPKeyUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class OAuthClient {
    /**
     * One dialog per client, created in the constructor and shown or dismissed by every flow, so
     * overlapping flows on the same client share its visibility.
     */
    private ProgressDialog progressDialog;
    private Activity activity;
    /**
     * When non-empty, every login path stores this value as the active session instead of the
     * token the server returned; with the initial empty string the server token is used.
     */
    public static String CUSTOKEN = "";

    public OAuthClient(Activity activity) {
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
        // Only warns when offline; later calls still enqueue requests, and only
        // getUserInfo(boolean) checks connectivity again.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, activity.getResources().getString(R.string.net_error));
        }

    }

    public void showProgress() {
        // Display is handed to PermissionUtil.getAlertPermission with the activity; the isShowing
        // check makes a repeat call during a chained flow do nothing.
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            PermissionUtil.getAlertPermission(this.activity, this.progressDialog);
        }

    }

    public void dismissProgress() {
        // The isFinishing check keeps dismiss from touching the window of an activity that is
        // closing, which Android can reject with an exception.
        if (this.progressDialog != null && this.progressDialog.isShowing() && this.activity != null && !this.activity.isFinishing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * Phone login: on a non-empty token the dialog stays up and getUserInfo(true) finishes the
     * flow, posting 1006 for a valid user or 1007 otherwise; a missing token posts 1007 here
     * directly.
     */
    public void logIn(final String phone, String pwd) {
        // The raw phone and password are saved before the request, so they are kept even when the
        // login fails.
        SPKeyUtil.savePhonePwd(this.activity, phone, pwd);
        // Only the MD5 hex digest, a 32-character string, is sent; signup and pinkLogin hash the
        // same way, so the server sees the same form of the password in each.
        final String password = MD5.hexdigest(pwd);
        this.showProgress();
        HttpClient.getInstance().enqueue(LoginResiterBuild.login(this.activity, phone, password), new BaseResponseHandler<SessionToken>(this.activity, SessionToken.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                // Written before the token is checked, so login_type becomes "phone" even when the
                // response carries no token.
                SPUtils.put(this.context, "login_type", "phone");
                SessionToken sessionToken = (SessionToken)res.getObject();
                if (sessionToken != null && !TextUtils.isEmpty(sessionToken.getSessionToken())) {
                    // Example: server token "abc" with CUSTOKEN empty stores "abc"; with CUSTOKEN
                    // set, CUSTOKEN is stored and "abc" is dropped.
                    SessionTokenManager.getSessionTokenManager().setActiveSession(CUSTOKEN.isEmpty()?sessionToken.getSessionToken():CUSTOKEN);
                    OAuthClient.this.getUserInfo(true);
                } else {
                    // No further request follows on this branch, so the dialog must be dismissed
                    // here or it would stay up.
                    OAuthClient.this.dismissProgress();
                    RxBus.getDefault().send(new RxBusEvent(1007));
                }

            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                OAuthClient.this.dismissProgress();
            }
        });
    }

    /**
     * Login-or-register with a verification code through TokenModel.codeLoginRegist; a null
     * authData ends in getUserInfo(true), a non-null one binds that third-party account through
     * bindThird, which refreshes the user afterwards.
     */
    public void logInRegistWithCode(final String phone, String pwd, String code, final AuthData authData) {
        SPKeyUtil.savePhonePwd(this.activity, phone, pwd);
        final String password = MD5.hexdigest(pwd);
        this.showProgress();
        TokenModel.codeLoginRegist(phone, password, code, this.activity, new BNode.Transit(this.activity) {
            @Override
            public void onBorn(Serializable born, int errorCode, String msg) {
                // BNode.Transit reports errors through onBorn, which forwards here with the
                // payload cast to TokenModel.
                handleError((TokenModel)born, errorCode, msg);
            }

            @Override
            public void onSucccess(Serializable born, int errorCode, String msg) {
                handleSuccess((TokenModel)born, errorCode, msg);
            }

            public void handleError(TokenModel result, int errorCode, String msg) {
                // The server message is shown as is; no RxBus event is posted on this error path.
                ToastUtil.makeToast(OAuthClient.this.activity, msg);
                OAuthClient.this.dismissProgress();
            }

            public void handleSuccess(TokenModel result, int errorCode, String msg) {
                // The dialog is dismissed before the follow-up request, so getUserInfo or
                // bindThird run without it and the dismiss on the else branch does nothing.
                OAuthClient.this.dismissProgress();
                SPUtils.put(OAuthClient.this.activity, "login_type", "phone");

                // An empty token is treated like a failed login and posts 1007.
                if (result != null && !TextUtils.isEmpty(result.result.token)) {
                    SessionTokenManager.getSessionTokenManager().setActiveSession(CUSTOKEN.isEmpty()?result.result.token:CUSTOKEN);
                    if (authData == null) {
                        OAuthClient.this.getUserInfo(true);
                    } else {
                        OAuthClient.this.bindThird(authData, OAuthClient.this.activity);
                    }
                } else {
                    OAuthClient.this.dismissProgress();
                    RxBus.getDefault().send(new RxBusEvent(1007));
                }

            }
        });
    }

    /**
     * Sends authData in its type2AuthData form to bind it to the current account, toasts the
     * server message and reloads the user with getUserInfo(int), which posts 1008 on a valid user;
     * failures get only the base handler's handling.
     */
    public void bindThird(AuthData authData, Context context) {
        HttpClient.getInstance().enqueue(UserInfoBuild.bindAccount(authData.type2AuthData()), new BaseResponseHandler<ResultCode>(context, ResultCode.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                ResultCode msgModel = (ResultCode)res.getObject();
                ToastUtil.makeToast(this.context, msgModel.getMsg());
                OAuthClient.this.getUserInfo(2);
            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
            }
        });
    }

    /**
     * isLogin selects how the loaded user is applied: true calls loginUserNode and posts 1006,
     * false calls setUserNode and posts 1021; an empty result posts 1007 only when isLogin is
     * true.
     */
    public void getUserInfo(final boolean isLogin) {
        // When offline no request is made; the dialog is dismissed and a login flow still gets its
        // 1007 so its caller is not left waiting.
        if (!NetUtils.isConnected(this.activity)) {
            this.dismissProgress();
            if (isLogin) {
                RxBus.getDefault().send(new RxBusEvent(1007));
            }
        } else {
            HttpClient.getInstance().enqueue(UserInfoBuild.getUserInfo(), new BaseResponseHandler<UserNode.UserModel>(this.activity, UserNode.UserModel.class) {
                public void onSuccess(HttpResponse res) {
                    super.onSuccess(res);
                    UserNode.UserModel userModel = (UserNode.UserModel)res.getObject();
                    // Logs the parsed model as JSON for debugging before it is used.
                    LogUtil.d("getUserInfoResult ===" + PinkJSON.toJSON(userModel));
                    OAuthClient.this.dismissProgress();
                    // A null model or an id of 0 is treated as no account.
                    if (userModel != null && userModel.getId() != 0) {
                        if (isLogin) {
                            PeopleNodeManager.getInstance().loginUserNode(userModel);
                            RxBus.getDefault().send(new RxBusEvent(1006));
                        } else {
                            PeopleNodeManager.getInstance().setUserNode(userModel);
                            RxBus.getDefault().send(new RxBusEvent(1021));
                        }

                    } else {
                        if (isLogin) {
                            // Records the analytics event "login_peo_null" with MobclickAgent
                            // before reporting the failed login.
                            MobclickAgent.onEvent(this.context, "login_peo_null");
                            RxBus.getDefault().send(new RxBusEvent(1007));
                        }

                    }
                }

                public void onFailure(int code, ErrorNode errorNode) {
                    super.onFailure(code, errorNode);
                    OAuthClient.this.dismissProgress();
                }
            });
        }
    }

    /**
     * Fetches the user with no connectivity check and applies it as a login: a valid user goes to
     * loginUserNode with event 1008, an empty result logs "login_peo_null" and posts 1007.
     */
    public void getUserInfo(int type) {
        HttpClient.getInstance().enqueue(UserInfoBuild.getUserInfo(), new BaseResponseHandler<UserNode.UserModel>(this.activity, UserNode.UserModel.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                UserNode.UserModel userModel = (UserNode.UserModel)res.getObject();
                OAuthClient.this.dismissProgress();
                if (userModel != null && userModel.getId() != 0) {
                    PeopleNodeManager.getInstance().loginUserNode(userModel);
                    RxBus.getDefault().send(new RxBusEvent(1008));
                } else {
                    MobclickAgent.onEvent(this.context, "login_peo_null");
                    RxBus.getDefault().send(new RxBusEvent(1007));
                }

            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                OAuthClient.this.dismissProgress();
            }
        });
    }

    /**
     * Registers a phone account with user name and MD5-hashed password; a returned token leads to
     * getUserInfo(false), so success is reported as 1021 through setUserNode rather than 1006.
     */
    public void signup(final String phone, String userName, String pwd) {
        SPKeyUtil.savePhonePwd(this.activity, phone, pwd);
        this.showProgress();
        final String password = MD5.hexdigest(pwd);
        HttpClient.getInstance().enqueue(LoginResiterBuild.sign(phone, userName, password), new BaseResponseHandler<SessionToken>(this.activity, SessionToken.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                SPUtils.put(this.context, "login_type", "phone");
                SessionToken sessionToken = (SessionToken)res.getObject();
                // An empty token ends the signup with 1007 instead of storing anything.
                if (TextUtils.isEmpty(sessionToken.getSessionToken())) {
                    OAuthClient.this.dismissProgress();
                    RxBus.getDefault().send(new RxBusEvent(1007));
                } else {
                    SessionTokenManager.getSessionTokenManager().setActiveSession(CUSTOKEN.isEmpty()?sessionToken.getSessionToken():CUSTOKEN);
                    OAuthClient.this.getUserInfo(false);
                }

            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                OAuthClient.this.dismissProgress();
            }
        });
    }

    /**
     * Third-party login: login_type comes from authData.getLoginType(), then the token handling
     * matches logIn, ending in getUserInfo(true).
     */
    public void saveSessionToken(final AuthData authData) {
        this.showProgress();
        HttpClient.getInstance().enqueue(LoginResiterBuild.thirdLogin(authData.type2AuthData()), new BaseResponseHandler<SessionToken>(this.activity, SessionToken.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                SPUtils.put(this.context, "login_type", authData.getLoginType());
                SessionToken sessionToken = (SessionToken)res.getObject();
                if (sessionToken != null && !TextUtils.isEmpty(sessionToken.getSessionToken())) {
                    SessionTokenManager.getSessionTokenManager().setActiveSession(CUSTOKEN.isEmpty()?sessionToken.getSessionToken():CUSTOKEN);
                    OAuthClient.this.getUserInfo(true);
                } else {
                    OAuthClient.this.dismissProgress();
                    RxBus.getDefault().send(new RxBusEvent(1007));
                }

            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                OAuthClient.this.dismissProgress();
            }
        });
    }

    /**
     * Stores a token obtained elsewhere without a token request; the dialog is not shown here, so
     * the dismiss on the empty branch only matters if the caller showed it.
     */
    public void saveSessionToken(String sessionToken, String loginType) {
        // login_type is saved even when the token turns out to be empty.
        SPUtils.put(this.activity, "login_type", loginType);
        if (sessionToken != null && !TextUtils.isEmpty(sessionToken)) {
            SessionTokenManager.getSessionTokenManager().setActiveSession(CUSTOKEN.isEmpty()?sessionToken:CUSTOKEN);
            this.getUserInfo(true);
        } else {
            this.dismissProgress();
            RxBus.getDefault().send(new RxBusEvent(1007));
        }

    }

    /**
     * Binds a uid for a platform without a progress dialog; success toasts and reloads the user
     * through getUserInfo(false), failure toasts the bind-fail string.
     */
    public void bingdingUid(String uid, String platform) {
        HttpClient.getInstance().enqueue(UserInfoBuild.bingdingUid(uid, platform), new BaseResponseHandler<String>(this.activity, String.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                ToastUtil.makeToast(this.context, this.context.getString(R.string.bingding_success));
                OAuthClient.this.getUserInfo(false);
            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                ToastUtil.makeToast(this.context, this.context.getString(R.string.bingding_fail));
            }
        });
    }

    /**
     * Binds a third-party account without a progress dialog; unlike bindThird, the user is
     * reloaded and bind_success shown only when the server's isResult is true, otherwise bind_fail
     * is shown.
     */
    public void bindAuthData(AuthData authData) {
        HttpClient.getInstance().enqueue(UserInfoBuild.bindAccount(authData.type2AuthData()), new BaseResponseHandler<ResultCode>(this.activity, ResultCode.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                ResultCode msgModel = (ResultCode)res.getObject();
                if (msgModel.isResult()) {
                    OAuthClient.this.getUserInfo(false);
                    ToastUtil.makeToast(this.context, R.string.bind_success);
                } else {
                    ToastUtil.makeToast(this.context, R.string.bind_fail);
                }

            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
            }
        });
    }

    /**
     * Sends the password as given, without the MD5 step used by the login methods, and posts 1028
     * only when the server confirms it.
     */
    public void verifyPassword(String password) {
        this.showProgress();
        HttpClient.getInstance().enqueue(LoginResiterBuild.checkOldPwd(password), new BaseResponseHandler<ResultCode>(this.activity, ResultCode.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                OAuthClient.this.dismissProgress();
                ResultCode msgModel = (ResultCode)res.getObject();
                if (msgModel.isResult()) {
                    RxBus.getDefault().send(new RxBusEvent(1028));
                }

            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                OAuthClient.this.dismissProgress();
                // The fallback toast appears only when the error carries no message of its own.
                if (TextUtils.isEmpty(errorNode.getMsg())) {
                    ToastUtil.makeToast(this.context, R.string.old_psw_error);
                }

            }
        });
    }

    /**
     * Resets the password with a phone verification code; the server message is toasted on every
     * success, and 1027 is posted only when isResult is true.
     */
    public void ResetPswForPhone(String phone, String code, String password) {
        this.showProgress();
        HttpClient.getInstance().enqueue(LoginResiterBuild.forgetPassword(phone, code, password), new BaseResponseHandler<ResultCode>(this.activity, ResultCode.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                OAuthClient.this.dismissProgress();
                ResultCode msgModel = (ResultCode)res.getObject();
                ToastUtil.makeToast(this.context, msgModel.getMsg());
                if (msgModel.isResult()) {
                    RxBus.getDefault().send(new RxBusEvent(1027));
                }

            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                OAuthClient.this.dismissProgress();
                // As in verifyPassword, the fallback text is shown only when the error message is
                // empty.
                if (TextUtils.isEmpty(errorNode.getMsg())) {
                    ToastUtil.makeToast(this.context, R.string.reset_password_error);
                }

            }
        });
    }

    /**
     * Changes the password from the old one; outcome handling matches ResetPswForPhone, including
     * event 1027 and the fallback toast.
     */
    public void ResetPswForOldPsw(String oldPsw, String newPsw) {
        this.showProgress();
        HttpClient.getInstance().enqueue(LoginResiterBuild.resetPassword(oldPsw, newPsw), new BaseResponseHandler<ResultCode>(this.activity, ResultCode.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                OAuthClient.this.dismissProgress();
                ResultCode msgModel = (ResultCode)res.getObject();
                ToastUtil.makeToast(this.context, msgModel.getMsg());
                if (msgModel.isResult()) {
                    RxBus.getDefault().send(new RxBusEvent(1027));
                }

            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                OAuthClient.this.dismissProgress();
                if (TextUtils.isEmpty(errorNode.getMsg())) {
                    ToastUtil.makeToast(this.context, R.string.reset_password_error);
                }

            }
        });
    }

    /**
     * First step of the Pink login chain; isLogin is carried through all three requests to choose
     * between logging in and binding at the end.
     */
    public void pinkLogin(String userName, String pwd, final boolean isLogin) {
        showProgress();
        SPKeyUtil.savePinkPwd(this.activity, userName, pwd);
        String password = MD5.hexdigest(pwd);
        // User names accepted by RegularUtil.checkPhoneNumber get a "86-" prefix, so "13800000000"
        // is sent as "86-13800000000"; any other name is sent unchanged.
        userName = RegularUtil.checkPhoneNumber(userName)? "86-"+ userName:userName;
        HttpClient.getInstance().enqueue(LoginResiterBuild.pinkAuthorize(userName, password), new PinkLoginHandler<AuthorizeCode>(this.activity, AuthorizeCode.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                AuthorizeCode authorizeCode = (AuthorizeCode)res.getObject();
                // A null authorize code stops the chain quietly: the dialog closes and no event is
                // posted.
                if (authorizeCode == null) {
                    OAuthClient.this.dismissProgress();
                } else {
                    OAuthClient.this.exchangePinkCode(authorizeCode.getCode(), isLogin);
                }

            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                OAuthClient.this.dismissProgress();
            }
        });
    }

    /**
     * Second step: trades the authorize code for a PinkToken and passes it on; the dialog stays up
     * until a later step or a failure dismisses it.
     */
    private void exchangePinkCode(String code, final boolean isLogin) {
        HttpClient.getInstance().enqueue(LoginResiterBuild.pinkGetAccessToken(code), new PinkLoginHandler<PinkToken>(this.activity, PinkToken.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                PinkToken token = (PinkToken)res.getObject();
                OAuthClient.this.loginWithPinkToken(token, isLogin);
            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                OAuthClient.this.dismissProgress();
            }
        });
    }

    /**
     * Last step: fetches the Pink user with the access token and wraps token and user in one
     * AuthData for both branches.
     */
    private void loginWithPinkToken(final PinkToken token, final boolean isLogin) {
        HttpClient.getInstance().enqueue(LoginResiterBuild.pinkGetUserInfo(token.getAccess_token()), new BaseResponseHandler<PinkUserNode>(this.activity, PinkUserNode.class) {
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                PinkUserNode pinkUser = (PinkUserNode)res.getObject();
                final AuthData authData = new AuthData(token, pinkUser);
                // With isLogin, TokenModel.getThirdInfo decides between logging in and
                // registering; without it the account is bound directly.
                if (isLogin) {
                    TokenModel.getThirdInfo(authData, this.context, new BNode.Transit(this.context) {
                        @Override
                        public void onBorn(Serializable born, int errorCode, String msg) {
                            handleError((TokenModel)born, errorCode, msg);
                        }

                        @Override
                        public void onSucccess(Serializable born, int errorCode, String msg) {
                            handleSuccess((TokenModel)born, errorCode, msg);
                        }

                        // An error from getThirdInfo is treated as no linked account yet:
                        // RegisterActivity opens with the AuthData under the "authData" extra.
                        public void handleError(TokenModel result, int errorCode, String msg) {
                            OAuthClient.this.dismissProgress();
                            Intent intent = new Intent(context, RegisterActivity.class);
                            intent.putExtra("authData", authData);
                            context.startActivity(intent);
                        }

                        public void handleSuccess(TokenModel result, int errorCode, String msg) {
                            // login_type is set before the login request, and
                            // saveSessionToken(AuthData) sets it again on success.
                            SPUtils.put(context, "login_type", authData.getLoginType());
                            if (isLogin) {
                                OAuthClient.this.saveSessionToken(authData);
                            } else {
                                OAuthClient.this.dismissProgress();
                                RxBus.getDefault().send(new RxBusEvent(1019, authData));
                            }

                        }
                    });
                } else {
                    // Binding branch: toasts the server message, then reloads the user with
                    // getUserInfo(false), which posts 1021 for a valid user.
                    HttpClient.getInstance().enqueue(UserInfoBuild.bindAccount(authData.type2AuthData()), new BaseResponseHandler<ResultCode>(this.context, ResultCode.class) {
                        public void onSuccess(HttpResponse res) {
                            super.onSuccess(res);
                            // Dismissed before the reload because getUserInfo(false) does not show
                            // the dialog again.
                            OAuthClient.this.dismissProgress();
                            ResultCode msgModel = (ResultCode)res.getObject();
                            ToastUtil.makeToast(this.context, msgModel.getMsg());
                            OAuthClient.this.getUserInfo(false);
                        }

                        public void onFailure(int code, ErrorNode errorNode) {
                            super.onFailure(code, errorNode);
                            OAuthClient.this.dismissProgress();
                        }
                    });
                }

            }

            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                OAuthClient.this.dismissProgress();
            }
        });
    }
}
