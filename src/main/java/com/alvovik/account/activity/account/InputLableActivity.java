/*
 * Edits the label attached to one entry: it shows a book's labels as tags, keeps the tag matching
 * the text field selected, and lets a long press delete a tag through a small popup. Callers start
 * it with intoInputLable and get the trimmed text back as "resultlist" under REQUESTFORLABLECODE.
 * Deletions change labelBeans in place and set tagsChanged. The changes are written to
 * LabelStorage through labelNode only when the confirm button is pressed, and the static
 * DeletTagListener receives the remaining labels at that point. selectedSet is shared by tag
 * clicks, the text watcher and the delete popup, and each of them rebuilds it before handing it to
 * the adapter.
 */
package com.alvovik.account.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.db.storage.LabelStorage;
import com.alvovik.account.node.db.LabelBean;
import com.alvovik.account.node.db.LabelNode;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.flow.FlowLayout;
import com.alvovik.account.view.flow.TagAdapter;
import com.alvovik.account.view.flow.TagFlowLayout;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InputLableActivity extends BaseActivity implements View.OnClickListener {

    private TagFlowLayout tagLayout;
    private EditText tagEditText;
    private TextView countText;
    /**
     * tagViews and tagDeleted are parallel lists: resetDeletedTags reads entry i of one alongside
     * entry i of the other.
     */
    private List<TextView> tagViews;
    private List<Boolean> tagDeleted;
    private List<LabelBean> labelBeans;
    private PopupWindow deletePopup;
    /**
     * Set only when a tag is deleted; saveLabelsToStorage writes nothing while it is false.
     */
    private boolean tagsChanged = false;
    /**
     * Indices into labelBeans of the selected tags, handed to the adapter after each change.
     */
    private Set<Integer> selectedSet = new HashSet<>();
    private TagAdapter tagAdapter;

    /**
     * Label names already attached to the entry, filled from the "notes" extra and used to
     * preselect matching tags.
     */
    private List<String> notes = new ArrayList<>();

    /**
     * Request code the caller matches in onActivityResult to read the "resultlist" extra.
     */
    public static final int REQUESTFORLABLECODE = 500;

    /**
     * Static, so a caller can register the hook before the activity starts; it stays set until
     * onDestroy clears it.
     */
    public static void setDeletTagListener(DeletTagListener deletTagListener) {
        deletListener = deletTagListener;
    }

    private static DeletTagListener deletListener;

    private LabelNode labelNode;

    public InputLableActivity() {
        super();
        tagViews = new ArrayList<>();
        tagDeleted = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The static field outlives this activity, so clearing it keeps a later instance from
        // calling a listener left by a finished screen.
        deletListener = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lable;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.SAME_BGWITH_TITLEBAR;
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.colorPrimary;
    }

    /**
     * Both lists are cast to Serializable, so callers must pass a serializable List such as
     * ArrayList; otherwise the cast throws ClassCastException before anything starts.
     */
    public static void intoInputLable(Activity activity, LabelNode node, List<LabelBean> labels, List<String> notes) {
        Intent intent = new Intent(activity, InputLableActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("notes", (Serializable) notes);
        bundle.putSerializable("labelBeans", (Serializable) labels);//已经存在的标签
        bundle.putSerializable("labelNode", node);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUESTFORLABLECODE);
    }

    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setCustomBg(R.color.colorPrimary)
                .setTitle(R.string.edit_tag)
                .setLeftImage(R.drawable.top_bar_back_white)
                .setTitleColor(R.color.white)
                .setRightTextColor(R.color.white)
                .setRightText(R.string.dialog_ok)
                .setRightTextClick(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Storage is written before finishing, so labelNode already holds the reduced tag list
            // when the caller handles the result.
            case R.id.title_right:
                saveLabelsToStorage();
                saveAndFinish();
                break;
        }
    }

    public void initView() {
        countText = (TextView) findViewById(R.id.tvnum);
        tagLayout = (TagFlowLayout) findViewById(R.id.flowLayout);
        tagEditText = (EditText) findViewById(R.id.ettag);
        // Puts the cursor after any existing text.
        tagEditText.setSelection(tagEditText.getText().toString().length());
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View v, int position, FlowLayout parent) {

                //点击标签进行选择的逻辑
                tagEditText.setText(labelBeans.get(position).getName());
                selectedSet.clear();
                selectedSet.add(position);
                tagAdapter.setSelectedList(selectedSet);
            }

            @Override
            public void onLongPress(View view, int position, FlowLayout parent) {
                //长按删除标签
                showDeletePopup((TextView) view, position);
            }
        });

        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
        tagEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 8, and shows 8/8 once the text is
                // longer than 140 characters.
                if (s.length() > 140) {
                    countText.setText(8 + "/8");
                } else {
                    countText.setText(s.length() + "/8");
                }
                // Keeps the cursor at the end after each edit.
                tagEditText.setSelection(tagEditText.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("input", "afterTextChanged: " + s);

                // Runs after every edit, so typing an existing label's exact name selects it, and
                // any other text clears the selection.
                selectByText(s.toString());
            }
        });
    }

    /**
     * 根据文本框内容，选择对应的标签
     *
     * @param name 文本内容
     */
    private void selectByText(String name) {
        // Rebuilt from scratch: for labels ["food","taxi","food"] and text "food" the set becomes
        // {0, 2}. The match is exact and case-sensitive; empty or unmatched text leaves the set
        // empty.
        selectedSet.clear();
        //选择输入框里面的标签
        for (int i = 0; i < labelBeans.size(); i++) {
            if (name.equals(labelBeans.get(i).getName())) {
                selectedSet.add(i);
                tagAdapter.setSelectedList(i);
            }
        }
        // The full set is handed over after the loop; with no match an empty set is passed.
        tagAdapter.setSelectedList(selectedSet);
    }

    @Override
    public void initData() {
        Bundle bd = getIntent().getExtras();
        // The notes are copied into the existing list, while labelBeans below is the deserialized
        // list itself, which later deletions shrink.
        notes.addAll((List<String>) bd.getSerializable("notes"));
        labelBeans = (List<LabelBean>) bd.getSerializable("labelBeans");//本账本具有的标签
        labelNode = (LabelNode) bd.getSerializable("labelNode");
        // The adapter must exist before the setText calls below, because each call fires the
        // watcher, and the watcher uses tagAdapter and labelBeans.
        tagAdapter = new LabelTagAdapter(this, labelBeans, tagLayout);
        tagLayout.setAdapter(tagAdapter);//适配列表
        if (notes != null && labelBeans != null) {
            //遍历所有标签，选择已经选择的标签
            for (int i = 0; i < labelBeans.size(); i++) {
                for (int j = 0; j < notes.size(); j++) {
                    // Every label whose name equals any note is selected, but each setText reruns
                    // selectByText, which clears and rebuilds selectedSet from that text. The
                    // selection left after the loop therefore follows the last match in label
                    // order.
                    if (labelBeans.get(i).getName().equals(notes.get(j))) {
                        //存在相同标签，则进行选中,取出名称显示
                        selectedSet.add(i);
                        tagAdapter.setSelectedList(i);
                        tagEditText.setText(notes.get(j));
                    }

                }
            }
        }
        KeyBoardUtils.openKeyboard(InputLableActivity.this, tagEditText);
    }

    private void saveAndFinish() {
        // The result holds at most one name, the trimmed text; blank text returns an empty list.
        List<String> list = new ArrayList<String>();
        String str = tagEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(str))
            list.add(str);
        if (deletListener != null) {
            // The listener gets the same list the deletions removed from, so it sees the remaining
            // labels whether or not storage was written.
            deletListener.deled(labelBeans);
        }
        KeyBoardUtils.closeKeyboard(InputLableActivity.this, tagEditText);
        Intent data = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable("resultlist", (Serializable) list);
        data.putExtras(bd);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * 恢复被标记的标签文字颜色和背景
     */
    private void resetDeletedTags() {
        // Each entry flagged true is unflagged and its view restored to white text on the delete
        // background. The popup is dismissed only when at least one entry was flagged and the
        // popup is still showing.
        for (int i = 0; i < tagDeleted.size(); i++) {
            if (tagDeleted.get(i) == true) {
                tagDeleted.set(i, false);
                tagViews.get(i).setTextColor(getResources().getColor(R.color.white));
                tagViews.get(i).setBackgroundResource(R.drawable.item_label_delete_bg);
                if (deletePopup != null && deletePopup.isShowing()) {
                    deletePopup.dismiss();
                }
            }
        }
    }

    /**
     * 显示删除选框
     *
     * @param textView
     * @param position
     */
    private void showDeletePopup(TextView textView, int position) {
        //将删除显示挂载在长按的标签上方
        View view = View.inflate(this, R.layout.popup_label_delete, null);
        // The popup is a fixed 60 by 44 dp, and each long press replaces the field with a new one.
        deletePopup = new PopupWindow(view,
                DensityUtils.dp2px(this, 60),
                DensityUtils.dp2px(this, 44));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏删除按钮
                tagsChanged = true;
                deletePopup.dismiss();
                // The view and the data are removed at the same index, so flow layout positions
                // keep lining up with labelBeans.
                tagLayout.removeViewAt(position);//删除指定位置上的标签
                labelBeans.remove(position);//删除标签
                //选择已经存在的标签
                if (notes != null && labelBeans != null) {
                    //遍历所有标签，选择已经选择的标签
                    for (int i = 0; i < labelBeans.size(); i++) {
                        for (int j = 0; j < notes.size(); j++) {
                            if (labelBeans.get(i).getName().equals(notes.get(j))) {
                                //存在相同标签，则进行选中
                                selectedSet.add(i);
                                tagAdapter.setSelectedList(i);
                            }

                        }
                    }
                }
                selectByText(tagEditText.getText().toString());
            }
        });
        // Runs on any dismissal, whether from the delete click or an outside touch.
        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetDeletedTags();
            }
        });
        // The popup is not focusable, so the text field keeps focus while it is up; outside
        // touches dismiss it, and the background drawable is set alongside for that.
        deletePopup.setFocusable(false);
        deletePopup.setOutsideTouchable(true);
        deletePopup.setBackgroundDrawable(new ColorDrawable());
        //计算水平居中的偏移量
        int offsetX = (textView.getWidth() - DensityUtils.dp2px(this, 60)) / 2;
        // showAsDropDown places the popup below its anchor, so the negative 82 dp offset lifts it
        // above the tag instead.
        deletePopup.showAsDropDown(textView, offsetX, -DensityUtils.dp2px(this, 82));
    }

    /**
     * 保存标签到存储中
     */
    private void saveLabelsToStorage() {
        // Skipped unless a tag was deleted and a node was passed in, so confirming without
        // deleting leaves storage untouched.
        if (labelNode != null && tagsChanged) {
            LabelStorage labelStorage = new LabelStorage(this);
            // The whole remaining list is serialized to JSON and replaces the node's label text
            // before the update.
            labelNode.setLabel(PinkJSON.toJSON(labelBeans) + "");
            labelStorage.update(labelNode);
        }
    }

    //定义回调接口,用来外部的删除操作
    public interface DeletTagListener {
        void deled(List<LabelBean> labels);//把删除后剩下的标签集合传回去
    }

    /**
     * Static, so it holds no reference to the activity; it keeps only the inflater and the flow
     * layout.
     */
    private static class LabelTagAdapter extends TagAdapter {
        private LayoutInflater inflater;
        private TagFlowLayout flowLayout;

        @Override
        public View getView(FlowLayout parent, int position, Object t) {
            return inflateItem(parent, position, ((LabelBean) t));
        }

        public LabelTagAdapter(Context context, List<LabelBean> tagDatas, TagFlowLayout tagFlowLayout) {
            super(tagDatas);
            flowLayout = tagFlowLayout;
            inflater = LayoutInflater.from(context);
        }

        public View inflateItem(FlowLayout parent, int position, LabelBean t) {
            // The flow layout supplies layout parameters only; passing false leaves attaching the
            // view to the flow layout.
            TextView tv = (TextView) inflater.inflate(R.layout.item_dialog_label_select,
                    flowLayout, false);
            tv.setText(t.getName());
            return tv;
        }
    }
}
