package com.alvovik.account.presenter.contract;

import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;

import java.util.List;

/**
 * 描述: 查询的契约类
 */
public class QueryContract {

    // 查询的View层
    public interface IQueryView {

        // 获取选中的值
        Drawable getDrawableSelect();

        // 获取非选中的值
        Drawable getDrawableNormal();

        // 开启查询
        void startQuery();

        // 更新选中的账户
        void updateSelectAccount(List<AccountNode> nodeList);

        // 更新选中的类型数
        void typeSelectResult(boolean isTypeAll, List<AccountTypeNode> selectTypeNodeList);

        // 更新时间
        void timeSelectResult(int timeType, long start, long end);
    }

    // 查询的Presenter层
    public interface IQueryPresenter {
        // 选中账户
        void clickAccountItem(List<AccountNode> accountNodeList);

        // 类型的选中
        void clickTypeItem(int position, List<AccountNode> allAccount, List<AccountTypeNode> selectTypeNodeList);

        // 选中支出或者收入
        void clickIEItem(int position, List<TextView> textViewList);

        // 选中时间
        void clickTimeItem(long start, long end);

        // 查询
        void clickQuery(String searchKey, EditText view);
    }
}
