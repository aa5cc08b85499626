/*
 * A settings-style row made of an icon, title, title hint, "new" badge, right-side text or edit
 * box, arrow, progress bar and divider. The constructor only reads the RectangleView XML
 * attributes into fields. onFinishInflate then inflates the row layout into this view, finds the
 * children and applies those fields through the same setters that callers use. Most setters return
 * the view so calls can be chained, and all of them depend on the children found in
 * onFinishInflate. Several attributes use -1 to mean "not set", which leaves the layout's own
 * value in place.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.util.DensityUtils;

public class RectangleView extends RelativeLayout {
    private Context context;

    private ImageView iconView, newImageView, arrowView;
    private TextView titleView, titleHintView, rightTitleView;
    private View dividerView;

    private ProgressBar progressBar;

    private EditText rightEditView;
    private RelativeLayout rootLayout;


    private int iconResId;
    private boolean iconVisible;
    private int titleColor;
    private float titleMarginLeft;
    private String title;
    private String titleHint;
    private boolean newVisible;
    private boolean arrowVisible;
    private boolean editVisible;
    private int rightTitleColor;
    private String rightTitle;

    /**
     * By default the right title is capped at 100 characters; the rightTitleMaxLength attribute
     * replaces this cap when it is present.
     */
    private int rightTitleMaxLength = 100;

    private int rootBackground;
    private String editHint;
    private String editContent;

    private int editHintColor;
    private int editMaxLength;
    private float dividerMarginLeft;
    private int rootHeight;

    public RectangleView(Context context) {
        this(context, null);
    }

    public RectangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These defaults are overwritten by the attribute reads below, which use the same
        // defaults.
        arrowVisible = true;
        editVisible = false;
        rightTitleMaxLength = 100;
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RectangleView, defStyle, 0);
        if (typedArray != null) {
            iconResId = typedArray.getResourceId(R.styleable.RectangleView_iconSrc, 0);
            iconVisible = typedArray.getBoolean(R.styleable.RectangleView_iconVisible, true);
            title = typedArray.getString(R.styleable.RectangleView_titleText);
            // Stored as a color resource id, not a color value, and resolved with
            // getResources().getColor in setTitle; rightTitleColor and editHintColor work the same
            // way.
            titleColor = typedArray.getResourceId(R.styleable.RectangleView_titleColor, R.color.color2);
            editVisible = typedArray.getBoolean(R.styleable.RectangleView_editVisible, false);
            // A value of -1 marks an unset margin. setTitle then keeps the layout's margin, and
            // for dividerMarginLeft, applyAttributes hides the divider altogether.
            titleMarginLeft = typedArray.getDimension(R.styleable.RectangleView_titleMarginLeft, -1f);
            newVisible = typedArray.getBoolean(R.styleable.RectangleView_newVisible, false);
            arrowVisible = typedArray.getBoolean(R.styleable.RectangleView_arrowVisible, true);
            rightTitle = typedArray.getString(R.styleable.RectangleView_rightTitle);
            rootBackground = typedArray.getResourceId(R.styleable.RectangleView_rootBackground, R.drawable.rectangle_center_selector);
            editContent = typedArray.getString(R.styleable.RectangleView_editContent);
            editHint = typedArray.getString(R.styleable.RectangleView_editHint);
            rightTitleColor = typedArray.getResourceId(R.styleable.RectangleView_rightTitleColor, R.color.color5_tv);
            titleHint = typedArray.getString(R.styleable.RectangleView_titleHint);
            editMaxLength = typedArray.getInt(R.styleable.RectangleView_editMaxLength, 100);
            rightTitleMaxLength = typedArray.getInt(R.styleable.RectangleView_rightTitleMaxLength, 100);
            dividerMarginLeft = typedArray.getDimension(R.styleable.RectangleView_dividerMarginLeft, -1f);
            editHintColor = typedArray.getResourceId(R.styleable.RectangleView_editHintColor, R.color.color5_tv);
            // getDimension returns pixels and the cast to int truncates, so 48.6 becomes 48; the
            // default of -1 survives the cast and still marks an unset height.
            rootHeight = (int) typedArray.getDimension(R.styleable.RectangleView_rootHeight, -1f);
            // The array is recycled once every value has been copied into fields and is not used
            // afterwards.
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's views directly under this
        // RelativeLayout.
        View rootView = layoutInflater.inflate(R.layout.rectangle_view, this);
        iconView = (ImageView) rootView.findViewById(R.id.icon_imageview);
        titleView = (TextView) rootView.findViewById(R.id.title_textview);
        newImageView = (ImageView) rootView.findViewById(R.id.new_imageview);
        titleHintView = (TextView) rootView.findViewById(R.id.title_hint);
        arrowView = (ImageView) rootView.findViewById(R.id.arrow);
        rightTitleView = (TextView) rootView.findViewById(R.id.right_title);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rectangle_root);
        // The background is applied here rather than in the constructor because rootLayout exists
        // only after inflation.
        rootLayout.setBackgroundResource(rootBackground);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        rightEditView = (EditText) rootView.findViewById(R.id.right_edit);
        dividerView = rootView.findViewById(R.id.line);
        // Runs last so that every child field is already assigned when the setters use it.
        applyAttributes();
    }


    private void applyAttributes() {
        setIcon(iconResId);
        setTitle(title);
        setTitleHint(titleHint);
        setNewVisibility(newVisible);
        // Set directly rather than through setArrowVisibility, because arrowVisible already holds
        // the attribute value.
        arrowView.setVisibility(arrowVisible ? VISIBLE : GONE);
        setRightTitle(rightTitle);
        // The edit box is only turned on here, never off. showEditVisibility hides the arrow,
        // badge and right title, so it runs after the steps that set them.
        if (editVisible) {
            showEditVisibility();
        }
        // A divider margin of -1 hides the line; any other value shows the line and uses the value
        // as its left margin in pixels.
        if (dividerMarginLeft == -1) {
            dividerView.setVisibility(GONE);
        } else {
            dividerView.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) dividerView.getLayoutParams();
            layoutParams.leftMargin = (int) dividerMarginLeft;
            dividerView.setLayoutParams(layoutParams);
        }
        // The row height is overridden only when an explicit height was given; otherwise the
        // layout's height stays.
        if (rootHeight != -1) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) rootLayout.getLayoutParams();
            layoutParams.height = rootHeight;
            rootLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置资源id显示图标
     */
    public RectangleView setIcon(int id) {
        // A resource id of 0 means no icon, so the view keeps its current visibility and image.
        if (id != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(id);
        }
        // An iconVisible of false overrides any icon and hides the view, even if it was made
        // visible just above.
        if (!iconVisible) {
            iconView.setVisibility(View.GONE);
        }
        return this;
    }


    public RectangleView setIcon(String url) {
        // A null or empty URL leaves the icon as it is; otherwise ImageLoadUtil loads the image
        // into it.
        if (!TextUtils.isEmpty(url)) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoadUtil.load(context, url, iconView);
        }
        if (!iconVisible) {
            iconView.setVisibility(View.GONE);
        }
        return this;
    }

    public RectangleView setTitle(String text) {
        // Empty text keeps the existing title, but the margin and color are still applied.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
        if (titleMarginLeft != -1) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
            layoutParams.leftMargin = (int) titleMarginLeft;
            titleView.setLayoutParams(layoutParams);
        }
        // titleColor is a resource id, so a caller who has a raw color value should use
        // setTitleColor instead.
        titleView.setTextColor(getResources().getColor(titleColor));
        return this;
    }

    /**
     * 设置左侧文字
     */
    public RectangleView setLeftTitle(String text) {
        // Unlike setTitle, this sets the text even when it is empty, and it changes neither margin
        // nor color.
        titleView.setText(text);
        return this;
    }

    public RectangleView setTitleHint(String text) {
        titleHintView.setText(text);
        return this;
    }

    public RectangleView setTitleColor(int color) {
        // Takes a color value, not a resource id.
        titleView.setTextColor(color);
        return this;
    }

    public RectangleView setNewVisibility(boolean visible) {
        newImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RectangleView setArrowVisibility(boolean visible) {
        // Updates the flag as well, so later setRightTitle calls see the new arrow state.
        arrowVisible = visible;
        arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 没有箭头的时候 右侧title向右对齐
     */
    public RectangleView setRightTitle(String text) {
        rightTitleView.setTextColor(getResources().getColor(rightTitleColor));
        // Replaces any filters on the right title with a single length cap.
        rightTitleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(rightTitleMaxLength)});
        // Without the arrow, the right title is pinned to the parent's right edge with a 23dp
        // margin.
        if (!arrowVisible) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) rightTitleView.getLayoutParams();
            layoutParams.rightMargin = DensityUtils.dp2px(context, 23);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightTitleView.requestLayout();
        }
        // Empty or null text hides the right title altogether.
        if (!TextUtils.isEmpty(text)) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText(text);
        } else {
            rightTitleView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * 更新右侧文字
     */
    public RectangleView updateRightTitle(String text) {
        // Unlike setRightTitle, this always shows the view, even for empty text, and leaves color,
        // filters and alignment unchanged.
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(text);
        return this;
    }

    public RectangleView setRightTitleColor(int color) {
        rightTitleView.setTextColor(color);
        return this;
    }

    /**
     * 显示编辑框，相当于右侧文字
     */
    public RectangleView showEditVisibility() {
        // Uses the hint, content, hint color and length cap read from the attributes. The edit box
        // takes the place of the right title, arrow and badge, which are all hidden.
        rightEditView.setVisibility(View.VISIBLE);
        rightEditView.setHint(editHint);
        rightEditView.setText(editContent);
        arrowView.setVisibility(View.GONE);
        newImageView.setVisibility(View.GONE);
        rightTitleView.setVisibility(View.GONE);
        rightEditView.setHintTextColor(getResources().getColor(editHintColor));
        // A single LengthFilter replaces any earlier filters; with the default of 100, a pasted
        // 150-character string is cut to its first 100 characters.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(editMaxLength);
        rightEditView.setFilters(filters);
        return this;
    }

    public RectangleView setRightEdit(String text) {
        rightEditView.setText(text);
        // Moves the cursor to the end of the new text; after "abc" the cursor sits at position 3.
        rightEditView.setSelection(rightEditView.getText().toString().length());
        return this;
    }

    public RectangleView updateRightEditHint(String editHint) {
        rightEditView.setHint(editHint);
        return this;
    }

    public String getEditString() {
        // The text is trimmed, so leading and trailing spaces typed by the user are not returned.
        return rightEditView.getText().toString().trim();
    }

    public ImageView getImageView() {
        return this.iconView;
    }

    public String getRight_title() {
        return this.rightTitleView.getText().toString().trim();
    }

    /**
     * 隐藏右侧箭头
     */
    public void hideArrow() {
        // INVISIBLE keeps the arrow's space in the layout, unlike the GONE used elsewhere, and
        // arrowVisible is left unchanged.
        arrowView.setVisibility(View.INVISIBLE);
    }

    public void showProgressBar() {
        // The progress bar takes the place of the arrow and badge while it is showing.
        arrowView.setVisibility(View.GONE);
        newImageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        // Shows the arrow whatever arrowVisible holds, and leaves the badge hidden.
        arrowView.setVisibility(View.VISIBLE);
    }
}
