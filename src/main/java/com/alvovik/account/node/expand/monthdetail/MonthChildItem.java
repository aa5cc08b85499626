/*
 * Renders one bill as a row under a month group, and opens that bill's detail screen when the row
 * is tapped. onBindViews looks up the row's views once and keeps them in fields. onUpdateViews
 * then fills those views from the AccountBookNode model and stores the node, which onClick reads,
 * so views must be bound before any update and a tap sends whichever bill was bound last. The
 * amount takes its sign and colour from the money type, and the type icon and name come from the
 * bill's type node. The bill type picks either a note-and-photo area or a label area with a
 * preview image.
 */
package com.alvovik.account.node.expand.monthdetail;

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
import com.alvovik.account.util.type.ImgColorResArray;

public class MonthChildItem extends AbstractAdapterItem implements View.OnClickListener {

    private Context context;
    private TextView typeName;
    private ImageView typeIcon;
    private TextView money;
    private TextView note;
    /**
     * The bill last passed to onUpdateViews; onClick sends it to the detail screen.
     */
    private AccountBookNode bookNode;
    private RelativeLayout expertLayout;
    private TextView photoSize;
    private RelativeLayout wonderfulLayout;
    private TextView wonderfulLabel;
    private TextView wonderfulNote;
    private ImageView wonderfulImg;

    public MonthChildItem(Context context){
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_month_child;
    }

    @Override
    public void onBindViews(View root) {
        typeName = root.findViewById(R.id.child_type_name);
        typeIcon = root.findViewById(R.id.child_type_icon);
        money = root.findViewById(R.id.child_money);
        // Only the amount view gets the application typeface, set once here rather than on every
        // update.
        FApplication.setTypeface(money);

        // The whole row is the click target, handled by onClick below.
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
        onSetViews();

        bookNode = (AccountBookNode) model;

        // Money type 0 is shown as a cost, with a minus sign and the cost colour; any other value
        // is shown as income, with a plus sign and the income colour. For example, if showMoney
        // returns "12.50", a cost row reads "-12.50".
        int money_type = bookNode.getMoney_type();
        if (money_type == 0) {
            money.setText("-" + ArithUtil.showMoney(bookNode.getMoney()));
            money.setTextColor(context.getResources().getColor(R.color.cost_tv));
        } else {
            money.setText("+" + ArithUtil.showMoney(bookNode.getMoney()));
            money.setTextColor(context.getResources().getColor(R.color.income_tv));
        }

        // With no type node, the icon and name are cleared, so a reused row does not keep the
        // previous bill's values.
        if (bookNode.getTypeNode() != null) {
            int iconId = bookNode.getTypeNode().getTypeIcon();
            // The small icon is looked up from both the money type and the type node's icon id.
            typeIcon.setImageResource(ImgColorResArray.getResTypeSmallIcon(money_type, iconId));

            // A tag name, when present, is appended after a hyphen, so type "Food" with tag
            // "Lunch" shows "Food-Lunch".
            if (!TextUtils.isEmpty(bookNode.getTagname())) {
                typeName.setText(bookNode.getTypeNode().getTypeName() + "-" + bookNode.getTagname());
            } else {
                typeName.setText(bookNode.getTypeNode().getTypeName());
            }
        } else {
            typeIcon.setImageDrawable(null);
            typeName.setText("");
        }

        // Bill type 0 shows the note-and-photo area and hides the label area, and type 1 does the
        // reverse. Each branch sets the visibility of both layouts, since a reused row may still
        // be showing the other one.
        if (bookNode.getBillType() == 0) {
            wonderfulLayout.setVisibility(View.GONE);

            // The area is hidden only when there is neither a note nor a selected photo; otherwise
            // it shows with whichever of the two exists.
            if (TextUtils.isEmpty(bookNode.getNote()) && !bookNode.hasSelectPhoto()) {
                expertLayout.setVisibility(View.GONE);
            } else {
                expertLayout.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(bookNode.getNote())) {
                    // Cleared explicitly so that a reused row does not keep the previous bill's
                    // note.
                    note.setText("");
                } else {
                    note.setText(bookNode.getNote());
                }

                if (bookNode.hasSelectPhoto()) {
                    photoSize.setVisibility(View.VISIBLE);
                    // Shows how many photo paths the bill has, for example "3" for three photos.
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
        // Starts BillDetailActivity with the bound bill under the "object" extra; putExtra
        // accepting it means AccountBookNode is Serializable or Parcelable.
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("object", bookNode);
        context.startActivity(intent);
    }
}
