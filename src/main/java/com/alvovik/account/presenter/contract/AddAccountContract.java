/*
 * Defines the bill entry screen. The presenter validates the typed amount and saves or updates
 * AccountBookNode records. It also moves money between wallets and handles labels, dates, photos,
 * the book picker and location. The view reflects each choice back to the user. Wallet choice
 * flows both ways: the presenter reads the chosen account id back from the view and reports wallet
 * changes through the onWallet callbacks. Saving, updating, inserting, transferring and validation
 * return booleans, so callers can branch on the outcome before closing or clearing the screen.
 */
package com.alvovik.account.presenter.contract;

import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.view.KeyBoardView;

import java.util.List;

public class AddAccountContract {

    /**
     * Methods the presenter calls to show its state. getSelectAccountId is the only one that
     * returns a value, and it is how the presenter reads back the account chosen in the view.
     */
    public interface IAddAcountView {
        /**
         * Receives the AccountTypeNode picked for the entry. It is the same type that the
         * presenter's getTypeNodes lists and that queryTypeLabel takes.
         */
        void selectTypeNode(AccountTypeNode node);
        void resetRemark(String remark);
        /**
         * The animation values arrive ready-built in a PropertyValuesHolder, so the view only
         * applies them to whatever shows the money.
         */
        void jitterMoney(PropertyValuesHolder pvh);
        /**
         * AccountNode is the book type that AccountBookContract selects, so this redraws which
         * book the entry belongs to. showBookSelector is the presenter call that leads to a new
         * choice.
         */
        void updateAccount(AccountNode ac);
        /**
         * The date comes as a long timestamp, the same form transferWallet takes as dateTs.
         */
        void setDateText(long dateTs);
        void updateNote(String message);
        /**
         * 提醒用户添加label，若有则提示输入
         */
        void updateEmptyLabel();
        /**
         * 更新Label
         */
        void updateLabel(List<SelectNode> list);
        /**
         * 选择支出选项
         */
        void selectCostType(boolean isMoveAnim);
        /**
         * 选择收入选项
         */
        void selectIncomeType(boolean isMoveAnim);
        /**
         * 默认选择第一个
         */
        void selectFirst();
        /**
         * 获取当前selectAccountId
         *
         * @return
         */
        String getSelectAccountId();
        /**
         * 钱包账户变更
         */
        void onWalletAccountChanged(WalletAccountNode fromAccountNode);

        /**
         * 钱包账户转出账户变更
         * @param fromAccountNode
         */
        void onWalletFromChanged(WalletAccountNode fromAccountNode);

        /**
         * 钱包账户转入账户变更
         * @param toAccountNode
         **/
        void onWalletToChanged(WalletAccountNode toAccountNode);

        /**
         * Location fixes arrive as a GeoNode, the same type LbsContract's view receives. The
         * presenter's startLocation and stopLocation bracket the updates.
         */
        void onLocationChanged(GeoNode lbs);
    }
    /**
     * Presenter for bill entry. Its boolean methods let the caller decide whether to stay on the
     * screen, for example after saveBookNode with isSaveContinue set. Wallet transfers take the
     * from and to WalletAccountNode pair together with the bill being edited.
     */
    public interface IAddAcountPresenter {
        /**
         * 保存AccountNode
         *
         * @param isSaveContinue
         * @param accountNode
         */
        boolean saveBookNode(boolean isSaveContinue, AccountBookNode accountNode,
                             WalletAccountNode fromAccountNode, AccountBookNode mSelectNode);

        /**
         * 钱包账户更新
         * @param isQuery
         * @param accountId
         */
        void initWalletAccountNode(boolean isQuery, String accountId);

        /**
         * 添加分类
         * @param fromWalletAccountNodes
         * @param toWalletAccountNodes
         */
        void addAddSort(List<AccountTypeNode> fromWalletAccountNodes,
                                   List<AccountTypeNode> toWalletAccountNodes);

        /**
         * 初始化标签
         * @param voiceLabel
         */
        void initNoteLabel(String voiceLabel);
        /**
         * 检查input total是否合法
         *
         * @param accountNode
         * @param totalStr
         */
        boolean validation(AccountBookNode accountNode, String totalStr);
        /**
         * 标签点击检查动画
         */
        void inputMoneyLabelCheckAnimator(View labelView, String labelName);
        /**
         * 显示时间对话框
         */
        void selectDate(AccountBookNode mSelectNode);
        /**
         * 显示选择相机
         * @param selectNode
         */
        void selectCamera(AccountBookNode selectNode);
        /**
         * 相册操作
         */
        void selectPhoto(AccountBookNode selectNode);
        /**
         * 显示账户选择
         * @param isEdit
         * @param title
         */
        void showBookSelector(boolean isEdit,String title);

        /**
         * 设置备注
         * @param text
         */
        void showRemarkDialog(String text);

        /**
         * Unlike showRemarkDialog, this takes no starting text, so any prefill must come from
         * state the presenter already holds.
         */
        void showInputLabelDialog();
        /**
         * 标签选择
         * @param pos
         * @param itemView
         * @param editView
         */
        void onItemClickLabel(int pos, View itemView, TextView editView, RelativeLayout container);

        /**
         * 开始定位
         */
        void startLocation();
        /**
         * 结束定位
         */
        void stopLocation();
        /**
         * 设置键盘
         *
         * @param keyboardView
         */
        void setKeyBoard(KeyBoardView keyboardView);

        /**
         * 钱包账户转账
         * @param remarkStr
         * @param totalStr
         * @param dateTs
         */
        boolean transferWallet(final String remarkStr, final String totalStr, final long dateTs,
                               WalletAccountNode fromAccountNode, WalletAccountNode toAccountNode,
                               AccountBookNode selectNode);

        /**
         * 显示钱包账户选择对话框
         * @param selectNode
         * @param registeredState 注册状态（是否注册进数据库）
         */
        void showWalletAccountDialog(WalletAccountNode selectNode,int registeredState);

        /**
         * The book id is a String here, matching the String id that getSelectAccountId returns.
         */
        void showSelectBookName(String bookId);

        /**
         * Returns the presenter's AccountTypeNode list, the same element type that addAddSort
         * takes in its two lists.
         */
        List<AccountTypeNode> getTypeNodes();

        /**
         * 修改账单
         *
         * @param selectNode
         */
        boolean updateBookNode(AccountBookNode selectNode);
        /**
         * 保存AccountNode
         *
         * @param selectNode
         */
        boolean insertBookNode(AccountBookNode selectNode);
        /**
         * Loads the labels for one type. The view's updateLabel and updateEmptyLabel are the
         * matching ways to show a label list or its absence.
         */
        void queryTypeLabel(AccountTypeNode typeNode);
    }
}
