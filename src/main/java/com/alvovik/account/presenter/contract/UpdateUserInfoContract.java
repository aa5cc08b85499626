/*
 * Declares the view and presenter interfaces for editing a user profile, third-party bindings and
 * location.
 */
package com.alvovik.account.presenter.contract;

import android.content.Context;

import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.base.net.net.node.BindThirdNode;

import java.util.List;

import org.json.JSONObject;

/**
 * 描述: 更改用户信息的契约类
 */
public class UpdateUserInfoContract {
    /**
     * The view gets a binding list and a success or failure callback.
     */
    public interface IUpdateUserInfoView {
        // 更新绑定数据
        void updateBindData(List<BindThirdNode> valueList);

        // 更新数据失败
        void updateFailed();

        // 更新数据成功
        void updateSuccess();
    }

    /**
     * Profile updates travel as an org.json JSONObject and need a Context.
     */
    public interface IUpdateUserInfoPresenter {
        // 上传用户信息
        void updateUserInfo(Context context, JSONObject jsonObject);

        // 展示绑定信息
        void showBindData(List<BindThirdNode> valueList, String openId);

        // 更新用户的城市的信息
        void updateLocation(int province, int city);

        // 获取用户的资料
        void getUserInfo(Context context);

        // 点击需要更改信息的选项
        void itemClickBind(int position);

        // 授权的数据
        void bindAuthData(AuthData data);

        /**
         * Takes the sex as an int, and which code means what is not set here.
         */
        void updateSex(int sex);
    }
}
