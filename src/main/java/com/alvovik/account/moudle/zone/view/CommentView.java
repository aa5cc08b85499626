/*
 * Shows one comment as a single line in which the author name and a colon are bold black and the
 * comment text gray, built as a SpannableString and appended to a TextView inflated from a layout.
 * A copy button puts the raw comment text on the clipboard through SystemCopy. The click handler
 * reads the stored model, so setModel has to run before the copy button is tapped.
 */
package com.alvovik.account.moudle.zone.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.moudle.zone.node.ArticleNode;
import com.alvovik.account.util.SystemCopy;

/**
 * 动态评论
 */
public class CommentView extends LinearLayout {

    private View rootView;
    private TextView copyButton;

    private Context context;
    /**
     * Set only by setModel, then read both when rendering and by the copy click handler.
     */
    private ArticleNode.ResultBean.ListBean.CommentBean model;
    private TextView commentText;
    private LinearLayout commentLayout;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, R.layout.activity_comment, this);
        initViews();
    }

    private void initViews() {
        commentText = (TextView) rootView.findViewById(R.id.tvcomment);
        copyButton = (TextView) rootView.findViewById(R.id.copy);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.llcomment);
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemCopy.copy(FApplication.appContext, model.comment, "复制成功");
            }
        });
    }

    public void setModel(ArticleNode.ResultBean.ListBean.CommentBean model) {
        // A null model leaves the shown text and the previously stored model unchanged.
        if (model == null) {
            return;
        }
        this.model = model;
        showComment();
    }

    private void showComment() {
        // styleLen is the name length plus two, which covers the name, the colon and the space:
        // for username Ann and comment hi the text is "Ann: hi" and the first 5 characters get the
        // name styling.
        appendStyledText(model.username + ": " + model.comment, model.username.length() + 2);
    }

    private void appendStyledText(String text, int styleLen) {
        final SpannableString ss = new SpannableString(text);

        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
        ss.setSpan(blackSpan, 0, styleLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan grayspan = new ForegroundColorSpan(Color.GRAY);
        try {
            // The gray span runs from the end of the name prefix to the end of the text; if
            // setting it throws, the exception is dropped and the other spans are still applied.
            ss.setSpan(grayspan, styleLen, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(boldSpan, 0, styleLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The styled text is appended, not set, so it is added after whatever commentText already
        // shows.
        commentText.append(ss);
    }
}
