/*
 * Pushes profile edits (location, sex) to the server, then re-fetches the user so the cached user
 * in PeopleNodeManager and the view stay in step. It also lays out the user's third-party bindings
 * in five fixed slots. A click on an empty slot starts that slot's bind flow; a click on a filled
 * slot goes to an unbind confirmation. showBindData must run before itemClickBind, because it
 * creates the bindThirdNodes list that clicks index into. Network results reach the view only
 * through updateSuccess and updateFailed.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.activity.user.BindPhoneActivity;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.UserInfoBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.base.net.net.node.BindThirdNode;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.moudle.userinfo.ThirdLogin;
import com.alvovik.account.moudle.userinfo.login.pink.PinkLoginActivity;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.contract.UpdateUserInfoContract;
import com.alvovik.account.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoPresenter implements UpdateUserInfoContract.IUpdateUserInfoPresenter {
    private Activity activity;
    private UpdateUserInfoContract.IUpdateUserInfoView view;
    /**
     * Five slots in the order phone, QQ, WB, WX, Pink (positions 0 to 4), each null when nothing
     * is bound; the list itself stays null until showBindData runs.
     */
    private List<BindThirdNode> bindThirdNodes;

    public UpdateUserInfoPresenter(Activity activity, UpdateUserInfoContract.IUpdateUserInfoView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void updateUserInfo(final Context context, JSONObject requestParam) {

        BaseResponseHandler<String> responseHandler =
                new BaseResponseHandler<String>(context, String.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        getUserInfo(context);
                    }

                    @Override
                    public void onFailure(int statusCode, ErrorNode error) {
                        super.onFailure(statusCode, error);
                        view.updateFailed();
                    }
                };
        HttpClient.getInstance()
                .enqueue(UserInfoBuild.updateUserInfo(requestParam), responseHandler);
    }

    @Override
    public void getUserInfo(final Context context) {
        // Fetches the current user. When the response carries a result with a non-zero id, it
        // replaces the cached user in PeopleNodeManager and sends an RxBusEvent with code 1003 on
        // the default RxBus before telling the view.
        BaseResponseHandler<UserNode> responseHandler = new BaseResponseHandler<UserNode>(context, UserNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                UserNode object = (UserNode)response.getObject();
                // A response with code 0 triggers updateSuccess here whether or not the result
                // passes the checks below.
                if (object != null && object.code == 0) {
                    view.updateSuccess();
                }
                if (object == null) {
                    return;
                }
                if (object.result == null) {
                    return;
                }
                // An id of 0 counts as no user, so an empty result never overwrites the cached
                // user.
                if (object.result.getId() == 0) {
                    return;
                }
                PeopleNodeManager.getInstance().setUserNode(object.result);
                RxBus.getDefault().send(new RxBusEvent(1003));
                view.updateSuccess();

            }

            @Override
            public void onFailure(int statusCode, ErrorNode error) {
                super.onFailure(statusCode, error);
                view.updateFailed();
            }
        };

        HttpClient.getInstance().enqueue(UserInfoBuild.getUserInfo(), responseHandler);
    }

    @Override
    public void updateLocation(int province, int city) {
        // The request holds only province and city, so the update leaves other profile fields out.
        // put declares JSONException, which is why the calls sit in a try block.
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("province", province);
            jsobj.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The presenter's activity serves as the context for the response handler.
        updateUserInfo(activity, jsobj);
    }

    @Override
    public void updateSex(int sex) {
        // Same pattern as updateLocation, with sex as the only field.
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateUserInfo(activity, jsobj);
    }

    /**
     * Each bind method starts the matching ThirdLogin flow on the presenter's activity; nothing in
     * this class waits for its result.
     */
    public void bindWX() {
        new ThirdLogin(activity).weiXinLogin();
    }

    public void bindWB() {
        new ThirdLogin(activity).sinaLogin();
    }

    public void bindQQ() {
        new ThirdLogin(activity).qqLogin();
    }

    public void bindPink() {
        Intent intent = new Intent(activity, PinkLoginActivity.class);
        intent.putExtra("object", 1);
        activity.startActivity(intent);
    }

    @Override
    public void bindAuthData(AuthData data) {
        // Hands the AuthData to a new OAuthClient created on this activity.
        new OAuthClient(activity).bindAuthData(data);
    }

    public void bindPhone() {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        // start_type is false when no phone is bound; unbundlingThird opens the same activity with
        // true for an existing phone entry.
        intent.putExtra("start_type", false);
        activity.startActivity(intent);
    }

    /**
     * Handles a click on a filled slot. A phone entry (type 5) never sends an unbind request and
     * reopens BindPhoneActivity instead. Other entries with def 0 are ignored. Any remaining entry
     * first asks for confirmation in a ToastDialog.
     */
    public void unbundlingThird(final BindThirdNode node) {
        if (node == null) {
            return;
        }

        // def 0 covers, for example, the placeholder that showBindData builds for the current
        // login type, so clicking that placeholder does nothing; phone entries skip this check.
        if (node.getDef() == 0 && node.getType() != 5) {
            return;
        }
        if (node.getType() == 5) {
            Intent intent = new Intent(activity, BindPhoneActivity.class);
            intent.putExtra("start_type", true);
            activity.startActivity(intent);
            return;
        }
        ToastDialog toastDialog = new ToastDialog(activity);
        toastDialog.setType(1);
        toastDialog.setTitle(R.string.unbinding_ok);
        toastDialog.setHintText(R.string.unbinding_ok_hint);
        // The request is built inside the click listener, so nothing is sent until the dialog's
        // listener fires.
        toastDialog.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseResponseHandler<ResultCode> responseHandler = new BaseResponseHandler<ResultCode>(activity, ResultCode.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        ResultCode object = (ResultCode) response.getObject();
                        // On a true result it shows a toast and reloads user info through
                        // OAuthClient.getUserInfo(false); bindThirdNodes is not edited here.
                        if (object.isResult()) {
                            ToastUtil.makeToast(activity, R.string.unbinding_success);
                            new OAuthClient(activity).getUserInfo(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ErrorNode error) {
                        super.onFailure(statusCode, error);
                    }
                };
                // node is captured from the enclosing method, hence final, and its id names the
                // binding to remove.
                HttpClient.getInstance().enqueue(UserInfoBuild.unbindAccount(node.getId()), responseHandler);
            }
        });

        toastDialog.show();
    }

    @Override
    public void showBindData(List<BindThirdNode> nodes, String loginType) {
        BindThirdNode bindPhoneNode = null;
        BindThirdNode bindQQNode = null;
        BindThirdNode bindWXNode = null;
        BindThirdNode bindWBNode = null;
        BindThirdNode bindPinkNode = null;

        //类型：1=Pink，2=微信，3=QQ，4=微博，5=手机
        if (nodes == null || nodes.size() == 0) {
            UserNode.UserModel userNode = PeopleNodeManager.getInstance().getUserNode();
            BindThirdNode bindNode = new BindThirdNode();
            // def 0 keeps this placeholder from being unbound in unbundlingThird.
            bindNode.setDef(0);

            switch (loginType) {
                case "wechat":
                    bindWXNode = bindNode;
                    bindNode.setType(2);
                    bindNode.setUsername(userNode.getUsername());
                    break;
                case "qq":
                    bindQQNode = bindNode;
                    bindNode.setType(3);
                    bindNode.setUsername(userNode.getUsername());
                    break;
                case "weibo":
                    bindWBNode = bindNode;
                    bindNode.setType(4);
                    bindNode.setUsername(userNode.getUsername());
                    break;
            }
        } else {
            for (BindThirdNode node : nodes) {
                switch (node.getType()) {
                    case 5:
                        bindPhoneNode = node;
                        break;
                    case 3:
                        bindQQNode = node;
                        break;
                    case 4:
                        bindWBNode = node;
                        break;
                    case 2:
                        bindWXNode = node;
                        break;
                    case 1:
                        bindPinkNode = node;
                        break;
                }
            }
        }
        // Rebuilt with exactly five entries, nulls included, so positions line up with the switch
        // in itemClickBind.
        bindThirdNodes = new ArrayList<>();
        bindThirdNodes.add(bindPhoneNode);
        bindThirdNodes.add(bindQQNode);
        bindThirdNodes.add(bindWBNode);
        bindThirdNodes.add(bindWXNode);
        bindThirdNodes.add(bindPinkNode);

        view.updateBindData(bindThirdNodes);
    }

    @Override
    public void itemClickBind(int position) {
        // position must be 0 to 4 and showBindData must have run first; otherwise get fails on a
        // null list or out of range.
        BindThirdNode node = bindThirdNodes.get(position);
        // An empty slot starts its bind flow and a filled slot goes to unbundlingThird; for
        // example, position 1 with no QQ entry calls bindQQ.
        if (node == null) {
            switch (position) {
                case 0:
                    bindPhone();
                    break;
                case 1:
                    bindQQ();
                    break;
                case 2:
                    bindWB();
                    break;
                case 3:
                    bindWX();
                    break;
                case 4:
                    bindPink();
                    break;
            }
        } else {
            unbundlingThird(node);
        }
    }
}
