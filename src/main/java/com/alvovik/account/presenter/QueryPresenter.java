/*
 * Drives the query screen's filter controls. It highlights the chosen tab, opens dialogs for type,
 * time and account selection, and checks the remark text before telling the view to start the
 * query. Dialog results flow straight back to the view through typeSelectResult, timeSelectResult
 * and updateSelectAccount, so the presenter keeps no filter state of its own. The account list is
 * loaded once at construction and shared with the account dialog. That dialog's selected positions
 * are mapped back into that same list.
 */
package com.alvovik.account.presenter;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.dialog.OptionMultiDialog;
import com.alvovik.account.dialog.TimeSelectorDialog;
import com.alvovik.account.dialog.TypeSelectorDialog;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.contract.QueryContract;
import com.alvovik.account.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryPresenter implements QueryContract.IQueryPresenter {

    private Activity activity;
    private QueryContract.IQueryView view;
    /**
     * Set to 1 the first time an over-long remark is rejected, so the warning toast shows only
     * once per presenter; nothing in this class resets it.
     */
    private int tooMuchNoteShown = 0;
    /**
     * Loaded once in the constructor; the account dialog's selected positions index into this
     * list, so its order must stay as built there.
     */
    private List<AccountNode> accountNodes;

    public QueryPresenter(Activity activity, QueryContract.IQueryView view) {
        this.activity = activity;
        this.view = view;
        accountNodes = new AccountStorage(activity).queryNotSyncDelete();
        int i;
        // Leaves i at the index of the matching account, or at size() when no account has that id.
        for (i = 0; i < accountNodes.size(); i++) {
            if ("no_choose_account".equals(accountNodes.get(i).getRecordNode().getAccount_id())) {
                // 本地有则修改名称
                accountNodes.get(i).setAccount_name(activity.getString(R.string.no_choose_account2));
                break;
            }
        }
        // 将带有此id的账记本调整到第一个位置
        if (i != 0 && i < accountNodes.size()) {
            // Swaps rather than shifts: for [A, B, X] with X matching, the result is [X, B, A].
            // Skipped when the match is already first or absent (i == size()).
            AccountNode temp = accountNodes.get(0);
            accountNodes.set(0, accountNodes.get(i));
            accountNodes.set(i, temp);
        }
    }

    @Override
    public void clickIEItem(int type, List<TextView> textViews) {
        // Every tab is reset before one is highlighted, so exactly one stays selected; type must
        // be a valid index into textViews.
        resetTabViews(textViews);
        textViews.get(type).setBackgroundDrawable(view.getDrawableSelect());
        textViews.get(type).setTextColor(activity.getResources().getColor(R.color.white));
    }

    private void resetTabViews(List<TextView> textViews) {
        for (TextView textView : textViews) {
            textView.setBackgroundDrawable(view.getDrawableNormal());
            textView.setTextColor(activity.getResources().getColor(R.color.color5_tv));
        }
    }

    @Override
    public void clickTypeItem(int ie_type, List<AccountNode> accountNodes, List<AccountTypeNode> typeNodes) {
        // The passed accountNodes go to the dialog, not the presenter's own list, and the
        // selection is handed to the view untouched.
        TypeSelectorDialog typeSelectorDialog = new TypeSelectorDialog(activity);
        typeSelectorDialog.setType(ie_type);
        typeSelectorDialog.setAccountBooks(accountNodes);
        typeSelectorDialog.setInitTypeNodes(typeNodes);
        typeSelectorDialog.setOnTypeSelectListener(new TypeSelectorDialog.OnTypeSelectListener() {
            @Override
            public void onTypeSelectClick(boolean isAll, List<AccountTypeNode> typeNodes) {
                view.typeSelectResult(isAll, typeNodes);
            }
        });
        typeSelectorDialog.show();
    }

    @Override
    public void clickTimeItem(long startTime, long endTime) {
        // The dialog opens on the current range, and its result, including ym_d, goes straight to
        // the view.
        TimeSelectorDialog timeSelectorDialog = new TimeSelectorDialog(activity);
        timeSelectorDialog.setDefaultDate(startTime, endTime);
        timeSelectorDialog.setOnTimeSelectListener(new TimeSelectorDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int ym_d, long startTime, long endTime) {
                view.timeSelectResult(ym_d, startTime, endTime);
            }
        });
        timeSelectorDialog.show();
    }

    @Override
    public void clickQuery(String remark, EditText remarkEt) {
        // A null or empty remark, or one of at most 6 characters, lets the query run; a
        // 7-character remark blocks it.
        if (!TextUtils.isEmpty(remark)) {
            if (remark.length() > 6) {
                if (tooMuchNoteShown == 0) {
                    tooMuchNoteShown = 1;
                    ToastUtil.makeToast(activity, R.string.query_note_too_much);
                }
                // The shake runs 1000 ms and repeats once, so it plays twice, about 2 s in all;
                // the return then skips startQuery.
                ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(remarkEt, createShakeHolder()).setDuration(1000);
                oa.setRepeatCount(1);
                oa.start();
                return;
            }
        }
        view.startQuery();
    }

    private PropertyValuesHolder createShakeHolder() {
        // Rotates the view between -3 and 3 degrees over ten steps, starting and ending at 0 so it
        // comes to rest upright.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0, 0)
                , Keyframe.ofFloat(.1f, -3)
                , Keyframe.ofFloat(.2f, -3)
                , Keyframe.ofFloat(.3f, 3)
                , Keyframe.ofFloat(.4f, -3)
                , Keyframe.ofFloat(.5f, 3)
                , Keyframe.ofFloat(.6f, -3)
                , Keyframe.ofFloat(.7f, 3)
                , Keyframe.ofFloat(.8f, -3)
                , Keyframe.ofFloat(.9f, 3), Keyframe.ofFloat(1, 0));
        return rotation;
    }

    @Override
    public void clickAccountItem(List<AccountNode> currentSelectAccountNodes) {
        OptionMultiDialog dialog = new OptionMultiDialog(activity);
        // The dialog gets the full list built in the constructor plus the current selection.
        dialog.setParams(accountNodes, currentSelectAccountNodes);
        dialog.setListener(new CommonListener.OptionMultiListener() {
            @Override
            public void onOptionMultiSuccess(List<SelectNode> list) {
                // A null result clears the account filter in the view.
                if (list == null) {
                    view.updateSelectAccount(null);
                } else {
                    List<AccountNode> tempAccounts = new ArrayList<>();
                    for (SelectNode node : list) {
                        // Each chosen position maps back to the presenter's list, in the order of
                        // the result list.
                        tempAccounts.add(accountNodes.get(node.getPosition()));
                    }
                    view.updateSelectAccount(tempAccounts);
                }
            }
        });
        dialog.show();
    }

}
