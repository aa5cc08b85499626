/*
 * Renders one bill row in a list grouped by type. onBindViews looks up every view once, and
 * onUpdateViews then fills them from the AccountBookNode it is given. The amount gets a sign and a
 * colour from the money type, and the icon and name come from the type node. Bill type 0 shows a
 * note and photo-count panel; bill type 1 shows a label panel with a preview image. The node from
 * the latest update is kept in a field, so tapping the row opens BillDetailActivity with that node
 * as the "object" extra.
 */
package com.alvovik.account.node.expand.typeaccount;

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

public class TypeChildItem extends AbstractAdapterItem implements View.OnClickListener  {
    private Context context;
    /**
     * Replaced on every onUpdateViews and read by onClick, so a tap sends whichever bill was bound
     * last.
     */
    private AccountBookNode bookNode;

    private ImageView typeIconView;
    private TextView typeNameView;
    private TextView moneyView;
    private TextView noteView;
    /**
     * Panel holding the note and photo count; used only when the bill type is 0.
     */
    private RelativeLayout expertLayout;
    private TextView photoSizeView;

    /**
     * Panel holding the label title, note and image; shown only when the bill type is 1.
     */
    private RelativeLayout wonderfulLayout;
    private TextView wonderfulLabelView;
    private TextView wonderfulNoteView;
    private ImageView wonderfulImageView;

    public TypeChildItem(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViews(View view) {
        typeNameView = (TextView) view.findViewById(R.id.child_type_name);
        typeIconView = (ImageView) view.findViewById(R.id.child_type_icon);
        moneyView = (TextView) view.findViewById(R.id.child_money);
        FApplication.setTypeface(moneyView);
        // The whole row is the click target, and this item handles the click itself.
        view.setOnClickListener(this);
        noteView = (TextView) view.findViewById(R.id.child_type_note);
        expertLayout = view.findViewById(R.id.expertData);
        photoSizeView = (TextView) view.findViewById(R.id.photoSizeTv);

        wonderfulLayout = view.findViewById(R.id.wonderfulData);
        wonderfulLabelView = view.findViewById(R.id.item_wonderful_label);
        wonderfulNoteView = view.findViewById(R.id.item_wonderful_note);
        wonderfulImageView = view.findViewById(R.id.item_wonderful_img);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        onSetViews();
        bookNode = (AccountBookNode) model;
        int money_type = bookNode.getMoney_type();

        // Money type 0 is shown as an outflow, with a "-" prefix and the primary colour. Any other
        // value gets "+" and the income colour. For example, type 0 with a formatted amount of
        // "12.5" shows "-12.5".
        if (money_type == 0) {
            moneyView.setText("-" + ArithUtil.showMoney(bookNode.getMoney()));
            moneyView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            moneyView.setText("+" + ArithUtil.showMoney(bookNode.getMoney()));
            moneyView.setTextColor(context.getResources().getColor(R.color.income_tv));
        }
        // With no type node, the icon and name are not touched, so they keep whatever an earlier
        // update of this item set.
        if (bookNode.getTypeNode() != null) {
            int iconId = bookNode.getTypeNode().getTypeIcon();
            typeIconView.setImageResource(ImgColorResArray.getResTypeIcon(money_type, iconId));
            String tagname = bookNode.getTagname();
            // The literal is compared first, so a null tag name does not throw. A non-empty tag is
            // joined with a hyphen, turning type "Food" with tag "Lunch" into "Food-Lunch".
            if ("".equals(tagname) || tagname == null)
                typeNameView.setText(bookNode.getTypeNode().getTypeName());
            else
                typeNameView.setText(bookNode.getTypeNode().getTypeName() + "-" + tagname);
        }

        // A bill type other than 0 or 1 changes the visibility of neither panel.
        if(bookNode.getBillType()==0) {
            wonderfulLayout.setVisibility(View.GONE);
            // The note panel is hidden only when there is no note and also no photo.
            if (TextUtils.isEmpty(bookNode.getNote()) && !bookNode.hasSelectPhoto()) {
                expertLayout.setVisibility(View.GONE);
            } else {
                expertLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bookNode.getNote())) {
                    // The text is cleared explicitly so an earlier note does not stay visible in a
                    // photo-only row.
                    noteView.setText("");
                } else {
                    noteView.setText(bookNode.getNote());
                }
                if (bookNode.hasSelectPhoto()) {
                    photoSizeView.setVisibility(View.VISIBLE);
                    // Shows the number of photo paths as text, so three photos display "3".
                    photoSizeView.setText(bookNode.getPhotoPaths().size() + "");
                } else {
                    photoSizeView.setVisibility(View.GONE);
                }
            }
        }else if(bookNode.getBillType()==1){
            expertLayout.setVisibility(View.GONE);
            wonderfulLayout.setVisibility(View.VISIBLE);
            LabelNode labelNode = bookNode.getLabelNode();
            if (labelNode != null) {
                wonderfulLabelView.setText(labelNode.getLabelTitle());
                // Stays empty, and is passed to the loader as empty, when no photo or video cover
                // is found or the wonder note type is neither 0 nor 1.
                String imagePath = "";
                // Type 0 previews the first photo path; type 1 previews the video cover URL.
                if (labelNode.getWonderNoteType() == 0) {

                    if (bookNode.getPhotoPaths() == null || bookNode.getPhotoPaths().size() == 0) {
                        imagePath = "";
                    } else imagePath = bookNode.getPhotoPaths().get(0);
                } else if (labelNode.getWonderNoteType() == 1) {
                    if (bookNode.getVideoAtt() != null) {
                        imagePath = bookNode.getVideoAtt().getCoverUrl();

                    }
                }
                // Runs only when a label node exists; without one, the label text and image keep
                // their earlier content.
                ImageLoadUtil.load(context,imagePath,wonderfulImageView);
            }

            // The note is set whether or not a label node exists.
            if(TextUtils.isEmpty(bookNode.getNote())){
                wonderfulNoteView.setText("");
            }else{
                wonderfulNoteView.setText(bookNode.getNote());
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        // The extra is the node from the most recent update, not necessarily the row as it is
        // drawn now.
        intent.putExtra("object", bookNode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_pie_child;
    }
}
