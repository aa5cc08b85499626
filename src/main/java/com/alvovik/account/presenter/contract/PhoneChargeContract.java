package com.alvovik.account.presenter.contract;

import android.widget.EditText;

import com.alvovik.account.base.net.net.node.PhoneChargeNode;

import java.util.List;

/**
 * 描述: 手机充值的契约类
 */
public class PhoneChargeContract {

    // 手机充值的View层
    public interface IPhoneChargeView {

        // 更新手机默认的号码
        void updateDefaultPhone(String phone);

        // 更新手机充值的数据
        void updatePhoneCharge(List<PhoneChargeNode.PriceListBean> list, boolean more);

        // 清除手机数据
        void updateEmpty();

        // 手机号码校验通过
        void regularPhoneSuccess(String phone);

        // 手机号码校验失败
        void regularPhoneError();

        // 清除错误的提示文本
        void regularPhoneGone();
    }

    // 手机充值的Presenter层
    public interface IPhoneChargePresenter {

        // 获取手机充值列表
        void getChargeList();

        // 点击选中
        void itemClick(String phoneNumber, PhoneChargeNode.PriceListBean data);

        // 设置输入监听
        void inputListener(EditText editText);
    }
}
