/*
 * A RelativeLayout compound view with a row of three sort buttons (ll1, ll2, ll3) and a drop-down
 * panel of three sub-options (zhll1 to zhll3), which reports the user's choices through
 * ItemClickCall. The states map holds one string per button: "def", "up" or "down". toggleState
 * rebuilds the whole map so that only the pressed button leaves "def", then refreshStateViews
 * repaints each button's text color and arrow icon from it. selectedType remembers the active
 * drop-down option, and applySelectedType highlights it. Views are bound and defaults painted in
 * onFinishInflate, which runs after inflation from XML, so the click and state code relies on it
 * having run.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:跟随页面重复组件
 */
public class RepeatedView extends RelativeLayout {
    private int layoutRes = R.layout.layout_repeat_layout;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.iv_1_img)
    ImageView iv1Img;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.iv_2_img)
    ImageView iv2Img;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.iv_3_img)
    ImageView iv3Img;
    @BindView(R.id.ll3)
    LinearLayout ll3;


    @BindView(R.id.tvzhtext)
    TextView tvzhtext;
    @BindView(R.id.ivzhimg)
    ImageView ivzhimg;
    @BindView(R.id.tvudtext)
    TextView tvudtext;
    @BindView(R.id.ivudimg)
    ImageView ivudimg;
    @BindView(R.id.tvdutext)
    TextView tvdutext;
    @BindView(R.id.ivduimg)
    ImageView ivduimg;
    @BindView(R.id.ll_zh_contain)
    LinearLayout llZhContain;
    @BindView(R.id.llbac)
    LinearLayout llbac;
    private Context context;
    private View rootView;
    /**
     * State for each button, keyed by index 0 to 2. Key 0 alternates between "def" and "up". Keys
     * 1 and 2 go def → up → down → up → down, so after the first press they never return to "def"
     * except when another button resets them.
     */
    private Map<Integer, String> states = new HashMap<>();
    /**
     * Index 0 to 2 of the drop-down option chosen last. It is re-applied whenever ll1 is pressed,
     * so the panel opens with the remembered choice marked.
     */
    private int selectedType = 0;
    /**
     * Set through single(). When it is true, pressing ll1 hides the panel instead of toggling it.
     */
    private boolean singleMode = false;

    public RepeatedView(Context context) {
        this(context, null);
    }

    public RepeatedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepeatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attach set to true, inflate returns this layout itself, so rootView is this view
        // and serves as the ButterKnife lookup source.
        rootView = LayoutInflater.from(context).inflate(layoutRes, this, true);
    }

    /**
     * Resets all three buttons to "def" and repaints them. It is called once, right after binding.
     */
    private void initDefaultStates() {
        states.put(0, "def");
        states.put(1, "def");
        states.put(2, "def");
        refreshStateViews();
    }

    /**
     * Only the keys present in the map are repainted; a button whose key is absent keeps its
     * current colors and icon. Each pair is also printed to standard output.
     */
    private void refreshStateViews() {
        for (Integer key : states.keySet()) {
            String value = states.get(key);
            updateItemView(key, value);
            System.out.println("key=" + key + " value=" + value);
        }
    }

    /**
     * "def" gives color4 text and the neutral icon. For key 0, any other value gives cost_tv text
     * and icon_one_up. For keys 1 and 2, "down" and every other value (in practice "up") choose
     * opposite arrow icons, both with cost_tv text. The value must be non-null because equals is
     * called on it, and keys outside 0 to 2 change nothing.
     */
    private void updateItemView(Integer key, String value) {
        if (key == 0) {
            if (value.equals("def")) {
                tv1.setTextColor(context.getResources().getColor(R.color.color4));
                iv1Img.setImageDrawable(getResources().getDrawable(R.drawable.icon_one_down));
            } else {
                tv1.setTextColor(context.getResources().getColor(R.color.cost_tv));
                iv1Img.setImageDrawable(getResources().getDrawable(R.drawable.icon_one_up));
            }
        } else if (key == 1) {
            if (value.equals("def")) {
                tv2.setTextColor(context.getResources().getColor(R.color.color4));
                iv2Img.setImageDrawable(getResources().getDrawable(R.drawable.icon_def_downup));
            } else if (value.equals("down")) {
                tv2.setTextColor(context.getResources().getColor(R.color.cost_tv));
                iv2Img.setImageDrawable(getResources().getDrawable(R.drawable.icon_up_down));
            } else {
                tv2.setTextColor(context.getResources().getColor(R.color.cost_tv));
                iv2Img.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_up));
            }
        } else if (key == 2) {
            if (value.equals("def")) {
                tv3.setTextColor(context.getResources().getColor(R.color.color4));
                iv3Img.setImageDrawable(getResources().getDrawable(R.drawable.icon_def_downup));
            } else if (value.equals("down")) {
                tv3.setTextColor(context.getResources().getColor(R.color.cost_tv));
                iv3Img.setImageDrawable(getResources().getDrawable(R.drawable.icon_up_down));
            } else {
                tv3.setTextColor(context.getResources().getColor(R.color.cost_tv));
                iv3Img.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_up));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, because initDefaultStates writes to the bound TextViews and
        // ImageViews.
        ButterKnife.bind(this, rootView);
        initDefaultStates();
    }

    private ItemClickCall itemClickCall;

    /**
     * selectRepetType receives the drop-down index 0 to 2. selectRepetUD receives 3 for ll2 or 4
     * for ll3, with a flag that is true when that button's new state is "up".
     */
    public interface ItemClickCall {
        void selectRepetUD(int type, boolean upordown);

        void selectRepetType(int type);
    }

    public void setClickCallBack(ItemClickCall itemClickCall) {
        this.itemClickCall = itemClickCall;
    }

    @OnClick({R.id.ll1, R.id.ll2, R.id.ll3, R.id.zhll1, R.id.zhll2, R.id.zhll3, R.id.llbac})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llbac:
                // A backdrop tap toggles the panel and backdrop together and flips ll1's state,
                // the reverse of the ll1 press that opened them.
                visable(llZhContain, llbac);
                toggleState(0);
                break;
            case R.id.ll1:
                //一级按钮
                toggleState(0);
                if (itemClickCall != null) {
                    itemClickCall.selectRepetType(0);
                }
                // The color calls first mark option 0, then applySelectedType re-marks whatever
                // selectedType holds. For example, with selectedType 2 only tvdutext ends up in
                // cost_tv.
                if (!singleMode) {
                    visable(llZhContain, llbac);
                    setTextColor(R.color.cost_tv, tvzhtext);
                    setTextColor(R.color.color4, tvudtext, tvdutext);
                    applySelectedType(selectedType);
                } else {
                    // 单组件模式，直接关闭显示按钮，保持一离中选中状态
                    llZhContain.setVisibility(View.GONE);
                    setTextColor(R.color.cost_tv, tvzhtext);
                    setTextColor(R.color.color4, tvudtext, tvdutext);
                    applySelectedType(selectedType);
                }
                break;
            case R.id.ll2:
                //二级按钮
                llZhContain.setVisibility(View.GONE);
                llbac.setVisibility(View.GONE);
                toggleState(1);
                if (itemClickCall != null) {
                    // This reads the state after toggleState has run. A first press moves def → up
                    // and sends (3, true); the second moves up → down and sends (3, false).
                    String o = states.get(1);
                    if ("down".equals(o)||"def".equals(o)) {
                        itemClickCall.selectRepetUD(3, false);
                    } else {
                        itemClickCall.selectRepetUD(3, true);
                    }
                }
                break;
            case R.id.ll3:
                //三级按钮
                llZhContain.setVisibility(View.GONE);
                llbac.setVisibility(View.GONE);
                toggleState(2);
                if (itemClickCall != null) {
                    String o = states.get(2);
                    if ("down".equals(o)||"def".equals(o)) {
                        itemClickCall.selectRepetUD(4, false);
                    } else {
                        itemClickCall.selectRepetUD(4, true);

                    }
                }
                break;
            case R.id.zhll1:
                // Trace: ll1 pressed (def → up) opens the panel; tapping zhll2 sets selectedType
                // 1, marks that option, closes the panel through visable, notifies the listener,
                // and toggleState(0) turns ll1 from "up" back to "def".
                selectedType = 0;
                applySelectedType(0);
                visable(llZhContain, llbac);
                if (itemClickCall != null) {
                    itemClickCall.selectRepetType(0);
                }
                toggleState(0);
                break;
            case R.id.zhll2:
                selectedType = 1;
                applySelectedType(1);
                visable(llZhContain, llbac);
                if (itemClickCall != null) {
                    itemClickCall.selectRepetType(1);
                }
                toggleState(0);
                break;
            case R.id.zhll3:
                selectedType = 2;
                applySelectedType(2);
                visable(llZhContain, llbac);
                if (itemClickCall != null) {
                    itemClickCall.selectRepetType(2);
                }
                toggleState(0);
                break;
        }
    }

    /**
     * Shows the check image only beside the chosen option and gives its text cost_tv, while the
     * other two get color4. A type outside 0 to 2 leaves everything unchanged.
     */
    private void applySelectedType(int type) {
        if (type == 0) {
            setvisable(VISIBLE, ivzhimg);
            setvisable(GONE, ivudimg, ivduimg);
            setTextColor(R.color.cost_tv, tvzhtext);
            setTextColor(R.color.color4, tvudtext, tvdutext);
        } else if (type == 1) {
            setvisable(VISIBLE, ivudimg);
            setvisable(GONE, ivzhimg, ivduimg);
            setTextColor(R.color.cost_tv, tvudtext);
            setTextColor(R.color.color4, tvzhtext, tvdutext);
        } else if (type == 2) {
            setvisable(VISIBLE, ivduimg);
            setvisable(GONE, ivzhimg, ivudimg);
            setTextColor(R.color.cost_tv, tvdutext);
            setTextColor(R.color.color4, tvzhtext, tvudtext);
        }
    }

    // index, 0: ll1, 1: ll2, 2: ll3
    private void toggleState(int index) {
        // The previous value must be read before clear() discards it.
        String prev = states.get(index);
        // Clearing and rebuilding resets the other two buttons to "def", so at most one sort
        // button is active at a time.
        states.clear();
        // ll1 toggle
        if (index == 0) {
            if("def".equals(prev)) {
                states.put(0, "up");
            } else if ("up".equals(prev)) {
                states.put(0, "def");
            }
            states.put(1, "def");
            states.put(2, "def");
        } else if (index == 1) {
            if ("down".equals(prev)||"def".equals(prev)) {
                states.put(1, "up");
            } else if ("up".equals(prev)) {
                states.put(1, "down");
            }
            states.put(0, "def");
            states.put(2, "def");
        } else if (index == 2) {
            if ("down".equals(prev)||"def".equals(prev)) {
                states.put(2, "up");
            } else if ("up".equals(prev)) {
                states.put(2, "down");
            }
            states.put(0, "def");
            states.put(1, "def");
        }
        refreshStateViews();

    }

    /**
     * 2 hides ll3, 1 hides ll2, and any other value hides ll1.
     */
    public void setGoneView(int tag) {
        if (2 == tag) {
            ll3.setVisibility(GONE);
        } else if (1 == tag) {
            ll2.setVisibility(GONE);
        } else {
            ll1.setVisibility(GONE);
        }

    }


    /**
     * Decides from the first view's visibility alone and gives the second view the same setting,
     * so the two stay in step only if they start in step.
     */
    public void visable(View view, final View v) {
        if (view.getVisibility() == VISIBLE) {
            view.setVisibility(GONE);
            v.setVisibility(GONE);

        } else {
            view.setVisibility(VISIBLE);
            v.setVisibility(VISIBLE);
        }
    }

    public void setvisable(int visable, View... view) {
        for (int i = 0; i < view.length; i++) {
            view[i].setVisibility(visable);
        }
    }

    /**
     * Resolves the color resource once, then applies it to every given TextView.
     */
    public void setTextColor(int color, TextView... textView) {
        int color1 = context.getResources().getColor(color);
        for (int i = 0; i < textView.length; i++) {
            textView[i].setTextColor(color1);
        }
    }

    /**
     * Takes a color int, not a resource id like setTextColor does.
     */
    public void setBacColor(int color) {
        llbac.setBackgroundColor(color);
    }

    /**
     * Does what a backdrop tap does. If the panel is hidden when this is called, it opens instead.
     */
    public void setVisableFalse() {
        visable(llZhContain, llbac);
        toggleState(0);
    }

    public void single(boolean single) {
        this.singleMode = single;
    }
}
