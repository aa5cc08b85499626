/*
 * Renders one query-result bill row and opens the bill's detail screen on tap. onBindViews caches
 * the views. onUpdateViews unwraps the ResultChildNode, stores its bill for onClick and fills the
 * row, so binding must come first and a tap sends the last bound bill. Rows flagged isFirst also
 * show the bill's day. Otherwise the row follows the month-detail rules: a signed amount, a type
 * icon and name from the type node, and a bill type that picks a note-and-photo area or a label
 * area with a preview image.
 */
package com.alvovik.account.node.expand.queryresult;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.expand.AbstractAdapterItem;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.type.ImgColorResArray;

public class ResultChildNodeItem extends AbstractAdapterItem implements View.OnClickListener {

    private Context context;

    private TextView typeName;
    private ImageView typeIcon;
    private TextView money;
    private TextView dayView;
    /**
     * The bill from the last bound ResultChildNode; onClick passes it to the detail screen.
     */
    private AccountBookNode bookNode;

    private TextView note;
    private RelativeLayout expertLayout;
    private TextView photoSize;

    private RelativeLayout wonderfulLayout;
    private TextView wonderfulLabel;
    private TextView wonderfulNote;
    private ImageView wonderfulImg;

    public ResultChildNodeItem(Context context){
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_result_child;
    }

    @Override
    public void onBindViews(View root) {
        typeIcon = root.findViewById(R.id.child_type_icon);
        typeName = root.findViewById(R.id.child_type_name);
        money = root.findViewById(R.id.child_money);
        FApplication.setTypeface(money);

        // Day header view, visible only for rows flagged isFirst.
        dayView = root.findViewById(R.id.result_child_day);
        root.setOnClickListener(this);

        note = root.findViewById(R.id.child_type_note);
        expertLayout = root.findViewById(R.id.expertData);
        photoSize = root.findViewById(R.id.photoSizeTv);

        wonderfulLayout = root.findViewById(R.id.wonderfulData);
        wonderfulLabel = root.findViewById(R.id.item_wonderful_label);
        wonderfulNote = root.findViewById(R.id.item_wonderful_note);
        wonderfulImg = root.findViewById(R.id.item_wonderful_img);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        ResultChildNode childNode = (ResultChildNode) model;
        bookNode = childNode.bookNode;

        int money_type = bookNode.getMoney_type();

        // Visibility is set in both branches because rows are reused. The day text is produced by
        // timeMilis2Days from the record node's ymd_hms value.
        if (childNode.isFirst) {
            dayView.setVisibility(View.VISIBLE);
            dayView.setText(CalendarUtil.timeMilis2Days(bookNode.getRecordNode().getYmd_hms()));
        } else {
            dayView.setVisibility(View.GONE);
        }

        // Money type 0 gets a minus sign and any other value a plus sign, for example "-8.00" for
        // a cost if showMoney returns "8.00".
        if (money_type == 0) {
            money.setText("-" + ArithUtil.showMoney(bookNode.getMoney()));
        } else {
            money.setText("+" + ArithUtil.showMoney(bookNode.getMoney()));
        }

        // With no type node, the icon and name are cleared rather than keeping the reused row's.
        if (bookNode.getTypeNode() != null) {
            int iconId = bookNode.getTypeNode().getTypeIcon();
            // Uses the full-size icon lookup, keyed by money type and icon id; no tag name is
            // appended to the type name here.
            typeIcon.setImageResource(ImgColorResArray.getResTypeIcon(money_type, iconId));

            typeName.setText(bookNode.getTypeNode().getTypeName());
        } else {
            typeIcon.setImageDrawable(null);
            typeName.setText("");
        }

        // Bill type 0 shows the note-and-photo area and hides the label area, and type 1 does the
        // reverse. Both layouts are set in each branch so that a reused row drops the other one.
        if (bookNode.getBillType() == 0) {
            wonderfulLayout.setVisibility(View.GONE);

            // The area is hidden only when there is neither a note nor a selected photo; otherwise
            // it shows with whichever of the two exists.
            if (TextUtils.isEmpty(bookNode.getNote()) && !bookNode.hasSelectPhoto()) {
                expertLayout.setVisibility(View.GONE);
            } else {
                expertLayout.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(bookNode.getNote())){
                    // Cleared explicitly so that a reused row does not keep the previous bill's
                    // note.
                    note.setText("");
                }else{
                    note.setText(bookNode.getNote());
                }

                if (bookNode.hasSelectPhoto()) {
                    photoSize.setVisibility(View.VISIBLE);
                    // Shows how many photo paths the bill has, for example "2" for two photos.
                    photoSize.setText("" + bookNode.getPhotoPaths().size());
                } else {
                    photoSize.setVisibility(View.GONE);
                }
            }
        } else if (bookNode.getBillType() == 1) {
            expertLayout.setVisibility(View.GONE);
            wonderfulLayout.setVisibility(View.VISIBLE);

            LabelNode labeNode = bookNode.getLabelNode();
            // The label title and preview image are set only when the bill has a label node.
            if (labeNode != null) {
                wonderfulLabel.setText(labeNode.getLabelTitle());

                String url = "";
                // Wonder note type 0 previews the first photo path, and type 1 previews the video
                // attachment's cover. When the matching media is absent, the initial url is passed
                // to the loader unchanged.
                if (labeNode.getWonderNoteType() == 0) {
                    if (bookNode.getPhotoPaths() != null && bookNode.getPhotoPaths().size() != 0) {
                        url = bookNode.getPhotoPaths().get(0);
                    }
                } else if (labeNode.getWonderNoteType() == 1) {
                    if (bookNode.getVideoAtt() != null) {
                        url = bookNode.getVideoAtt().getCoverUrl();
                    }
                }
                ImageLoadUtil.load(context, url, wonderfulImg);
            }

            // Cleared explicitly so that a reused row does not keep the previous bill's note.
            if (TextUtils.isEmpty(bookNode.getNote())) {
                wonderfulNote.setText("");
            } else {
                wonderfulNote.setText(bookNode.getNote());
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Starts BillDetailActivity with the bound bill under the "object" extra, the same key the
        // month-detail row uses.
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("object", bookNode);
        context.startActivity(intent);
    }

}
