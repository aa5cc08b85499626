/*
 * Drives a shared title bar already present in an activity's layout. The constructor looks up the
 * bar's views by id, and each fluent setter then changes one view and returns the builder for
 * chaining. A TitleBar_Model chooses which left and right controls are shown. By default, tapping
 * the left area or the left finish text closes the activity, until a custom listener replaces that
 * handler.
 */
package com.alvovik.account.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.skin.SkinResourceUtil;

public class TitleBarBuilder implements View.OnClickListener {

    private Activity activity;
    private View topBarLine;
    private RelativeLayout topBarLayout;
    private RelativeLayout rightLayout;
    private RelativeLayout leftLayout;
    private TextView leftText;
    private TextView rightText;
    /**
     * NORMAL leaves every view as the layout declares it. Only setModel and the two-argument
     * constructor change this field.
     */
    private TitleBar_Model model = TitleBar_Model.NORMAL;

    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView rightImageTwo;
    private ImageView closeImage;
    private TextView leftFinishText;

    private TextView titleText;

    public TextView getTitleView() {
        return titleText;
    }

    /**
     * Changes the visibility of leftImage; the left text view is not affected.
     */
    public void setLeftTextVisable(int state){
        if(leftImage != null) {
            leftImage.setVisibility(state);
        }
    }

    /**
     * The activity's content view must already contain the title bar, because bindViews sets
     * listeners on title_left and title_left_finish straight away.
     */
    public TitleBarBuilder(Activity act) {
        bindViews(act);
    }

    public TitleBarBuilder(Activity act, TitleBar_Model mm) {
        // Views must be bound before switchModel runs, since it changes their visibility.
        bindViews(act);
        model = mm;
        switchModel();
    }

    private void bindViews(Activity act) {


        topBarLayout = (RelativeLayout) act.findViewById(R.id.top_bar);
        topBarLine = act.findViewById(R.id.top_bar_line);
        titleText = (TextView) act.findViewById(R.id.title);
        leftText = (TextView) act.findViewById(R.id.title_left_text);
        leftImage = (ImageView) act.findViewById(R.id.title_left_image);
        rightText = (TextView) act.findViewById(R.id.title_right_text);
        rightImage = (ImageView) act.findViewById(R.id.title_right_image);
        rightImageTwo = (ImageView) act.findViewById(R.id.title_right_image_two);
        leftFinishText = (TextView) act.findViewById(R.id.title_left_finish);


        rightLayout = (RelativeLayout) act.findViewById(R.id.title_right);
        leftLayout = (RelativeLayout) act.findViewById(R.id.title_left);
        // Registering this builder is what makes the left area finish the activity by default; see
        // onClick.
        leftLayout.setOnClickListener(this);
        leftFinishText.setOnClickListener(this);
        closeImage = (ImageView) act.findViewById(R.id.closeImg);
        this.activity = act;
    }

    /**
     * Each mode only shows or hides the views it names and never resets the others. Successive
     * setModel calls therefore add up: RIGHT_TEXT followed by RIGHT_IMAGE leaves both the right
     * text and the right image visible. Only LEFT_TEXT and LEFT_IMAGE_TEXT hide anything.
     */
    private void switchModel() {
        switch (model) {
            case RIGHT_TEXT:

                rightText.setVisibility(View.VISIBLE);
                break;
            case RIGHT_IMAGE:
                rightImage.setVisibility(View.VISIBLE);
                break;
            case RIGHT_IMAGE_TWO:
                rightImageTwo.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.VISIBLE);
                break;
            case LEFT_TEXT:
                leftImage.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                break;
            case LEFT_TEXT_RIGHT_TEXT:
                leftImage.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                break;
            case LEFT_IMAGE_TEXT:
                leftImage.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
                leftFinishText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public enum TitleBar_Model {
        NORMAL, RIGHT_TEXT, RIGHT_IMAGE, RIGHT_IMAGE_TWO, LEFT_TEXT, LEFT_TEXT_RIGHT_TEXT, LEFT_IMAGE_TEXT
    }


    @Override
    public void onClick(View v) {
        // Only the two views registered in bindViews reach this handler, and both close the
        // activity.
        switch (v.getId()) {
            case R.id.title_left:
                activity.finish();
                break;
            case R.id.title_left_finish:
                activity.finish();
                break;
        }
    }

    public TitleBarBuilder setModel(TitleBar_Model mm) {
        this.model = mm;
        switchModel();
        return this;
    }

    /**
     * The background colour comes from the current skin. Like the other coloured-background
     * setters, it also hides the divider line, swaps in the white back icon and makes the left,
     * right and title text white.
     */
    public TitleBarBuilder setPinkBg() {
        SkinResourceUtil skinResourceUtil = new SkinResourceUtil(this.activity);
        topBarLayout.setBackgroundColor(skinResourceUtil.getNewColor5());
        hideLine();
        leftImage.setImageResource(R.drawable.top_bar_back_white);
        leftText.setTextColor(this.activity.getResources().getColor(R.color.white));
        rightText.setTextColor(this.activity.getResources().getColor(R.color.white));
        titleText.setTextColor(this.activity.getResources().getColor(R.color.white));
        return this;
    }

    /**
     * id is a colour resource id, resolved through the activity's resources.
     */
    public TitleBarBuilder setCustomBg(int id) {
        topBarLayout.setBackgroundColor(this.activity.getResources().getColor(id));
        hideLine();
        leftImage.setImageResource(R.drawable.top_bar_back_white);
        leftText.setTextColor(this.activity.getResources().getColor(R.color.white));
        rightText.setTextColor(this.activity.getResources().getColor(R.color.white));
        titleText.setTextColor(this.activity.getResources().getColor(R.color.white));
        return this;
    }

    /**
     * Unlike setCustomBg, color is an already-resolved colour value, not a resource id.
     */
    public TitleBarBuilder setPinkBg(int color) {
        topBarLayout.setBackgroundColor(color);
        hideLine();
        leftImage.setImageResource(R.drawable.top_bar_back_white);
        leftText.setTextColor(this.activity.getResources().getColor(R.color.white));
        rightText.setTextColor(this.activity.getResources().getColor(R.color.white));
        titleText.setTextColor(this.activity.getResources().getColor(R.color.white));
        return this;
    }

    /**
     * Changes only the background; text colours, back icon and divider line stay as they are.
     */
    public TitleBarBuilder setBg(int color) {
        topBarLayout.setBackgroundColor(color);
        return this;
    }

    public TitleBarBuilder setTitle(int title) {
        titleText.setText(this.activity.getString(title));
        return this;
    }

    /**
     * color is a colour resource id, not a colour value.
     */
    public TitleBarBuilder setTitleColor(int color) {
        titleText.setTextColor(this.activity.getResources().getColor(color));
        return this;
    }

    public TitleBarBuilder setTitlebacg(int bg) {
        titleText.setBackgroundResource(bg);
        return this;

    }

    public TitleBarBuilder setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public TitleBarBuilder setLeftImage(int resid) {
        leftImage.setImageResource(resid);
        return this;
    }

    public TitleBarBuilder setLeftImage(Bitmap leftImage) {
        this.leftImage.setImageBitmap(leftImage);
        return this;
    }

    public TitleBarBuilder setLeftText(int resid) {
        leftText.setText(activity.getString(resid));
        return this;
    }

    public TitleBarBuilder setLeftText(String text) {
        leftText.setText(text);
        return this;
    }

    /**
     * This and setLeftTextClick both replace the listener on the same left layout, so whichever is
     * called last wins and the default finish behaviour is lost. The left finish text keeps
     * finishing the activity.
     */
    public TitleBarBuilder setLeftImageClick(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
        return this;
    }

    public TitleBarBuilder setLeftTextClick(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
        return this;
    }

    public TitleBarBuilder setRightImage(int resid) {
        rightImage.setImageResource(resid);
        return this;
    }

    public TitleBarBuilder setRightTwoImage(int resid) {
        rightImageTwo.setImageResource(resid);
        return this;
    }

    public TitleBarBuilder setRightImage(Bitmap leftImage) {
        rightImage.setImageBitmap(leftImage);
        return this;
    }

    public TitleBarBuilder setRightText(int resid) {
        rightText.setText(activity.getString(resid));
        return this;
    }

    /**
     * resid is a colour resource id.
     */
    public TitleBarBuilder setRightTextColor(int resid) {
        rightText.setTextColor(activity.getResources().getColor(resid));
        return this;
    }

    public TitleBarBuilder setLeftFinishVisable(int type) {
        leftFinishText.setVisibility(type);
        return this;
    }

    public TitleBarBuilder setRightText(String text) {
        rightText.setText(text);
        return this;
    }

    /**
     * This and setRightTextClick share the right layout's listener, so the later call replaces the
     * earlier one. The second right image gets its own listener below.
     */
    public TitleBarBuilder setRightImageClick(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
        return this;
    }

    public TitleBarBuilder setRightImageTwoClick(View.OnClickListener listener) {
        rightImageTwo.setOnClickListener(listener);
        return this;
    }

    /**
     * Returns the bound view itself, so changes made through it show on screen.
     */
    public ImageView getRightImg() {
        return rightImage;
    }

    public TextView getRightText() {
        return this.rightText;
    }

    public TitleBarBuilder setRightTextClick(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
        return this;
    }

    /**
     * Clearing the background drawable removes any colour set earlier by setBg or the
     * coloured-background setters.
     */
    public TitleBarBuilder backgroundTransparent() {
        topBarLayout.setBackgroundDrawable(null);
        topBarLine.setVisibility(View.GONE);
        return this;
    }

    public TitleBarBuilder hideLine() {
        topBarLine.setVisibility(View.GONE);
        return this;
    }

    public TitleBarBuilder showCloseImg() {
        closeImage.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBarBuilder setCloseImgClick(View.OnClickListener listener) {
        closeImage.setOnClickListener(listener);
        return this;
    }

    public TitleBarBuilder setCloseImage(int resid) {
        closeImage.setImageResource(resid);
        return this;
    }

}
