/*
 * Custom numeric keypad that builds an amount from digit, point, plus and minus keys and reports
 * the text to show through NumClickListener.numClick after each key. It keeps two operand buffers
 * and one pending operator. Key sizes come from the screen size at construction. The OK button
 * switches between a confirm image and an equals image: once an operator is entered, pressing it
 * evaluates the expression instead of confirming, and the result is written back into the first
 * buffer so entry can continue. Pressing a new operator after a full expression evaluates the
 * pending one first. Drawables depend on the income, cost or transfer model and on whether
 * skinning is both allowed by preference and enabled.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvovik.account.R;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.skin.SkinResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyBoardView extends LinearLayout implements View.OnClickListener {
    public static final int INCOME = 1;
    public static final int COST = 0;
    public static final int TRANSFER = 2;
    /**
     * onClick ignores every key, including its animation, while this is null; refreshDisplay and
     * successInput call it without a check.
     */
    public NumClickListener numClickListener;
    private List<View> numKeys;
    private Context context;
    private View contentView;
    private int keyBoardHeight;
    private LinearLayout keyHeightLayout;
    /**
     * Digits typed here are Integers, the point is a String, and characters copied from initValue
     * or a computed result are Characters, so every check on these lists compares through
     * toString().
     */
    private List<Object> firstOperand = new ArrayList<Object>();
    private List<Object> secondOperand = new ArrayList<Object>();
    private String operator; // 操作符
    private ImageView okButton;
    private boolean okMode = true; // true 确定  false 等于
    private Drawable okDrawable;
    private Drawable equalDrawable;
    /**
     * Seeds the first operand only when an operator is pressed while the first operand is empty;
     * it is then set to null, so it is used at most once.
     */
    private String initValue;
    private int model = COST;
    /**
     * Maps each key view to the skin resource name that applySkin hands to SkinResourceUtil; each
     * call puts the same keys again, overwriting the earlier entries.
     */
    private Map<Object, String> skinKeyNames = new HashMap<Object, String>();
    private SkinResourceUtil skinResourceUtil;
    private boolean skinEnabled = false;
    /**
     * Read once from the key_skin_open preference (default true); skins apply only when this and
     * skinEnabled are both true.
     */
    private boolean skinOpen;

    public KeyBoardView(Context context) {
        this(context, null);
    }


    /**
     * initView must run first: layoutKeys reads keyHeightLayout's padding and updateBackground
     * writes okButton, and both views are found there.
     */
    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinOpen = SPUtils.getBoolean(context, "key_skin_open", true);
        skinResourceUtil = new SkinResourceUtil(context);
        initView(context);
        layoutKeys();
        updateBackground();
    }

    /**
     * Set by layoutKeys during construction, in pixels.
     */
    public int getKeyBoardHeight() {
        return keyBoardHeight;
    }

    public void setNumClickListener(NumClickListener numClickListener) {
        this.numClickListener = numClickListener;
    }

    public void setInitVaule(String initValue) {
        this.initValue = initValue;
    }

    /**
     * Turns skinning on and reapplies drawables at once; it has no visible effect when the
     * key_skin_open preference is false.
     */
    public void enableKeySkin() {
        skinEnabled = true;
        updateBackground();
    }


    /**
     * Any value other than TRANSFER or INCOME falls back to the cost drawables.
     */
    public void updateModel(int model) {
        this.model = model;
        updateBackground();
    }

    /**
     * Registers this view as click listener for the fourteen keys in numKeys plus the OK button,
     * so onClick can dispatch every key on its view ID.
     */
    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.view_keyboard, null);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView);
        numKeys = new ArrayList<View>();
        numKeys.add(contentView.findViewById(R.id.keyboard_num_1));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_2));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_3));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_4));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_5));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_6));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_7));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_8));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_9));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_0));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_x_img));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_dian));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_add_img));
        numKeys.add(contentView.findViewById(R.id.keyboard_num_sub_img));
        for (View view : numKeys) {
            view.setOnClickListener(this);
        }
        okButton = (ImageView) contentView.findViewById(R.id.keyboard_num_ok);
        contentView.findViewById(R.id.keyboard_num_ok).setOnClickListener(this);
        keyHeightLayout = (LinearLayout) contentView.findViewById(R.id.key_height);
    }

    /**
     * Worked example: screen height 2000 gives 700; with a 21 px gap and no padding, rawheight is
     * 700 - 63 = 637, each key is 159.25 high and 256.75 wide, and on a 1080 px wide screen each
     * horizontal gap is (1080 - 1027) / 3, about 17.67.
     */
    private void layoutKeys() {
        keyBoardHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.35f);
        int chuheng_height = DensityUtils.dp2px(context, 7);
        float rawheight = keyBoardHeight - chuheng_height * 3 - keyHeightLayout.getPaddingBottom() - keyHeightLayout.getPaddingTop();
        float singleKeyHeight = rawheight / 4;
        // Key width follows height in a fixed 158:98 ratio; the horizontal gap is the width left
        // after four keys, split into three gaps.
        float singleKeyWidth = singleKeyHeight * 158 / 98;
        float chuwidth = (ScreenUtils.getScreenWidth(context) - keyHeightLayout.getPaddingLeft() - keyHeightLayout.getPaddingRight() - singleKeyWidth * 4) / 3;
        // params1 has no left margin and goes on each row's first key; params2 adds the computed
        // gap for the keys after it.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) singleKeyWidth, (int) singleKeyHeight);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) singleKeyWidth, (int) singleKeyHeight);
        params2.leftMargin = (int) chuwidth;
        // Spacer rows between key rows get the vertical gap as top margin.
        LinearLayout.LayoutParams chuhengParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        chuhengParams.topMargin = chuheng_height;


        findViewById(R.id.keyboard_num_1).setLayoutParams(params1);
        findViewById(R.id.keyboard_num_2).setLayoutParams(params2);
        findViewById(R.id.keyboard_num_3).setLayoutParams(params2);
        findViewById(R.id.keyboard_num_add_img).setLayoutParams(params2);

        findViewById(R.id.line2).setLayoutParams(chuhengParams);

        findViewById(R.id.keyboard_num_4).setLayoutParams(params1);
        findViewById(R.id.keyboard_num_5).setLayoutParams(params2);
        findViewById(R.id.keyboard_num_6).setLayoutParams(params2);
        findViewById(R.id.keyboard_num_sub_img).setLayoutParams(params2);
        findViewById(R.id.line3).setLayoutParams(chuhengParams);

        findViewById(R.id.keyboard_num_7).setLayoutParams(params1);
        findViewById(R.id.keyboard_num_8).setLayoutParams(params2);
        findViewById(R.id.keyboard_num_9).setLayoutParams(params2);
        findViewById(R.id.line4).setLayoutParams(chuhengParams);

        findViewById(R.id.keyboard_num_dian).setLayoutParams(params1);
        findViewById(R.id.keyboard_num_0).setLayoutParams(params2);
        findViewById(R.id.keyboard_num_x_img).setLayoutParams(params2);


        // The OK key is two key heights tall plus one vertical gap, so it matches the height of
        // two key rows.
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams((int) singleKeyWidth, (int) singleKeyHeight * 2 + chuheng_height);
        okParams.leftMargin = (int) chuwidth;
        okParams.topMargin = chuheng_height;
        findViewById(R.id.keyboard_num_ok).setLayoutParams(okParams);

    }

    // 更新背景 2 转账 1 收入 0 支出
    private void updateBackground() {
        // The skinned lookup passes a resource name together with the bundled drawable id; the
        // parent background is cleared so the skin shows, while the unskinned path paints color9
        // instead.
        if (skinOpen && skinEnabled) {
            if (model == TRANSFER) {
                okDrawable = skinResourceUtil.getResApkDrawable("keyboard_ok_transfer", R.drawable.keyboard_ok_transfer);
                equalDrawable = skinResourceUtil.getResApkDrawable("keyboard_equal_transfer", R.drawable.keyboard_equal_transfer);
            } else if (model == INCOME) {
                okDrawable = skinResourceUtil.getResApkDrawable("keyboard_ok_income", R.drawable.keyboard_ok_income);
                equalDrawable = skinResourceUtil.getResApkDrawable("keyboard_equal_income", R.drawable.keyboard_equal_income);
            } else {
                okDrawable = skinResourceUtil.getResApkDrawable("keyboard_ok_cost", R.drawable.keyboard_ok_cost);
                equalDrawable = skinResourceUtil.getResApkDrawable("keyboard_equal_cost", R.drawable.keyboard_equal_cost);
            }
            findViewById(R.id.parent).setBackgroundDrawable(null);
        } else {
            if (model == TRANSFER) {
                okDrawable = getResources().getDrawable(R.drawable.keyboard_ok_transfer);
                equalDrawable = getResources().getDrawable(R.drawable.keyboard_equal_transfer);
            } else if (model == INCOME) {
                okDrawable = getResources().getDrawable(R.drawable.keyboard_ok_income);
                equalDrawable = getResources().getDrawable(R.drawable.keyboard_equal_income);
            } else {
                okDrawable = getResources().getDrawable(R.drawable.keyboard_ok_cost);
                equalDrawable = getResources().getDrawable(R.drawable.keyboard_equal_cost);
            }
            findViewById(R.id.parent).setBackgroundColor(getResources().getColor(R.color.color9));
        }

        // Reapplied here so a model or skin change shows at once instead of waiting for the next
        // key press.
        if (okMode) {
            okButton.setBackgroundDrawable(okDrawable);
        } else {
            okButton.setBackgroundDrawable(equalDrawable);
        }
        applySkin();
    }


    /**
     * The OK button is not in this map; its skinned image comes from the drawables chosen in
     * updateBackground.
     */
    private void applySkin() {
        if(!skinOpen){
            return;
        }
        if (!skinEnabled) {
            return;
        }
        skinKeyNames.put(findViewById(R.id.keyboard_num_1), "keyboard_num_1B");
        skinKeyNames.put(findViewById(R.id.keyboard_num_2), "keyboard_num_2B");
        skinKeyNames.put(findViewById(R.id.keyboard_num_3), "keyboard_num_3B");
        skinKeyNames.put(findViewById(R.id.keyboard_num_4), "keyboard_num_4B");
        skinKeyNames.put(findViewById(R.id.keyboard_num_5), "keyboard_num_5B");
        skinKeyNames.put(findViewById(R.id.keyboard_num_6), "keyboard_num_6B");
        skinKeyNames.put(findViewById(R.id.keyboard_num_7), "keyboard_num_7B");
        skinKeyNames.put(findViewById(R.id.keyboard_num_8), "keyboard_num_8B");
        skinKeyNames.put(findViewById(R.id.keyboard_num_9), "keyboard_num_9B");
        skinKeyNames.put(findViewById(R.id.keyboard_num_0), "keyboard_num_0B");
        skinKeyNames.put(findViewById(R.id.keyboard_num_dian), "keyboard_num_pointB");
        skinKeyNames.put(findViewById(R.id.keyboard_num_add_img), "keyboard_addB");
        skinKeyNames.put(findViewById(R.id.keyboard_num_sub_img), "keyboard_subB");
        skinKeyNames.put(findViewById(R.id.keyboard_num_x_img), "keyboard_deleteB");

        skinResourceUtil.changeSkin(skinKeyNames);
    }

    @Override
    public void onClick(View view) {
        if (null != numClickListener) {
            // 动画点击效果
            AnimatorUtil.clickTypeItemAnimator(view, null);
            switch (view.getId()) {
                case R.id.keyboard_num_1:
                    inputKey(1);
                    break;
                case R.id.keyboard_num_2:
                    inputKey(2);
                    break;
                case R.id.keyboard_num_3:
                    inputKey(3);
                    break;
                case R.id.keyboard_num_4:
                    inputKey(4);
                    break;
                case R.id.keyboard_num_5:
                    inputKey(5);
                    break;
                case R.id.keyboard_num_6:
                    inputKey(6);
                    break;
                case R.id.keyboard_num_7:
                    inputKey(7);
                    break;
                case R.id.keyboard_num_8:
                    inputKey(8);
                    break;
                case R.id.keyboard_num_9:
                    inputKey(9);
                    break;
                case R.id.keyboard_num_0:
                    inputKey(0);
                    break;
                case R.id.keyboard_num_dian:
                    inputKey(".");
                    break;
                // 添加
                case R.id.keyboard_num_add_img:
                    MobclickAgent.onEvent(context, "keyboard_add");
                    inputKey("+");
                    break;
                // 减
                case R.id.keyboard_num_sub_img:
                    MobclickAgent.onEvent(context, "keyboard_sub");
                    inputKey("-");
                    break;
                // 确定
                case R.id.keyboard_num_ok:
                    // With a pending operator the first OK press only evaluates and restores the
                    // confirm image; a second press is needed to reach okClick.
                    if (okMode) {
                        numClickListener.okClick();
                    } else {
                        calculateResult();
                    }
                    break;
                case R.id.keyboard_num_x_img:
                    // Deletes from right to left: the last entry of the second operand, then the
                    // operator (which restores confirm mode), then the first operand's entries; an
                    // empty first operand is left as is.
                    if (secondOperand.size() != 0) {
                        removeLast(secondOperand);
                    } else if (!TextUtils.isEmpty(operator)) {
                        operator = "";

                        okMode = true;
                        okButton.setBackgroundDrawable(okDrawable);
                    } else {
                        removeLast(firstOperand);
                    }
                    refreshDisplay();
                    break;
            }
        }
    }


    /**
     * Lets the host confirm from code: any pending expression is evaluated and shown first, so
     * okClick follows the final value; a listener must already be set.
     */
    public void successInput() {
        if (!okMode) {
            calculateResult();
        }
        numClickListener.okClick();
    }


    /**
     * Evaluates first operator second to two places through ArithUtil; empty operands count as 0
     * via listToString. The result is stored back in firstOperand as characters so further keys
     * edit it, and a zero result is stored as a single Integer 0, which refreshDisplay shows as
     * 0.00.
     */
    private void calculateResult() {
        String first = listToString(firstOperand);
        String second = listToString(secondOperand);
        firstOperand.clear();
        secondOperand.clear();
        String result;
        if (operator.equals("+")) {
            result = ArithUtil.add(first, second, 2);
        } else {
            result = ArithUtil.sub(first, second, 2);
        }
        float res = Float.parseFloat(result);
        if (res == 0) {
            firstOperand.add(0);
        } else {
            String s = result + "";
            s = trimDecimal(s);
            char[] chars = s.toCharArray();
            for (char c : chars) {
                firstOperand.add(c);
            }
        }
        operator = "";
        okMode = true;
        okButton.setBackgroundDrawable(okDrawable);
        refreshDisplay();
    }

    /**
     * Same evaluation as calculateResult, but it does not refresh the display and returns the
     * ArithUtil result without trimDecimal; the buffer still ends up holding the trimmed form.
     */
    public String autoCalculate() {
        String first = listToString(firstOperand);
        String second = listToString(secondOperand);
        firstOperand.clear();
        secondOperand.clear();

        // A null or empty operator takes the subtraction branch with second operand "0", so the
        // first operand is kept.
        String result = "0.00";
        if ("+".equals(operator)) {
            result = ArithUtil.add(first, second, 2);
        } else {
            result = ArithUtil.sub(first, second, 2);
        }
        float res = Float.parseFloat(result);
        if (res == 0) {
            firstOperand.add(0);
        } else {
            // result 保留两位小数点
            String s = result + "";
            s = trimDecimal(s);
            char[] chars = s.toCharArray();
            for (char c : chars) {
                firstOperand.add(c);
            }
        }
        operator = "";
        okMode = true;
        okButton.setBackgroundDrawable(okDrawable);
        return result;
    }


    /**
     * 判断输入逻辑
     */
    private void inputKey(Object key) {
        // An operator typed after a lone minus sign is ignored.
        if (key.toString().equals("+") || key.toString().equals("-")) {
            if (firstOperand.size() == 1 && firstOperand.get(0).toString().equals("-")) {
                return;
            }
            // Any operator key switches OK to equals mode, even when it only replaces a previous
            // operator.
            okMode = false;
            okButton.setBackgroundDrawable(equalDrawable);
            if (TextUtils.isEmpty(operator)) {
                operator = key.toString();
                // Pressing an operator first gives the expression a left side: initValue's
                // characters if set, else 0.
                if (firstOperand.size() == 0) {
                    if (TextUtils.isEmpty(initValue)) {
                        firstOperand.add(0);
                    } else {
                        char[] chars = initValue.toCharArray();
                        for (char c : chars) {
                            firstOperand.add(c);
                        }
                        initValue = null;
                    }
                }
            } else {
                // An operator with no right operand yet replaces the earlier one, e.g. 5+ then -
                // gives 5-.
                if (secondOperand.size() == 0) {
                    operator = key.toString();
                } else {
                    // Chained input: with 5+3 pending, pressing - evaluates it into the first
                    // operand and leaves the sum followed by - awaiting the next operand.
                    String first = listToString(firstOperand);
                    String second = listToString(secondOperand);
                    firstOperand.clear();
                    secondOperand.clear();
                    String result;
                    if (operator.equals("+")) {
                        result = ArithUtil.add(first, second, 2);
                    } else {
                        result = ArithUtil.sub(first, second, 2);
                    }
                    if (Float.parseFloat(result) == 0) {
                        firstOperand.add(0);
                    } else {
                        // result 保留两位小数点
                        String s = result + "";
                        s = trimDecimal(s);
                        char[] chars = s.toCharArray();
                        for (char c : chars) {
                            firstOperand.add(c);
                        }
                    }
                    operator = key.toString();
                }
            }
        } else {
            // Digits and the point go to the operand on the side of the expression being typed:
            // before any operator the first, after it the second.
            if (TextUtils.isEmpty(operator)) {
                appendKey(key, firstOperand);
            } else {
                appendKey(key, secondOperand);
            }
        }
        refreshDisplay();
    }


    /**
     * 更新显示
     */
    private void refreshDisplay() {
        // Concatenates first operand, operator and second operand.
        StringBuffer sb = new StringBuffer("");
        if (firstOperand.size() != 0) {
            for (Object item : firstOperand) {
                sb.append(item.toString());
            }
        }

        if (!TextUtils.isEmpty(operator)) {
            sb.append(operator);
            if (secondOperand.size() != 0) {
                for (Object item : secondOperand) {
                    sb.append(item.toString());
                }
            }
        }
        // An empty buffer, or a lone 0 with no operator, is reported as 0.00, so the listener
        // never receives an empty string.
        if (TextUtils.isEmpty(sb.toString())
                || (TextUtils.isEmpty(operator) && firstOperand.size() == 1 && firstOperand.get(0).toString().equals("0"))) {
            numClickListener.numClick("0.00");
        } else {
            numClickListener.numClick(sb.toString());
        }
    }


    /**
     * 追加按键
     */
    private void appendKey(Object key, List<Object> operand) {
        // Finds whether the operand has a point and, if so, the index of the last one.
        boolean hasPoint = false;
        int pointIndex = 0;
        for (int i = 0; i < operand.size(); i++) {
            if (operand.get(i).toString().equals(".")) {
                hasPoint = true;
                pointIndex = i;
            }
        }
        // Rejects a second leading zero, so 0 then 0 stays 0.
        if ("0".equals(key.toString()) && operand.size() == 1 && "0".equals(operand.get(0).toString())) {
            return;
        }
        if (hasPoint && key.toString().equals(".")) {
            return;
        }
        // At most two digits after the point: for 12.34, size 5 minus index 2 minus 1 is 2, so any
        // further key is dropped.
        if (hasPoint && operand.size() - pointIndex - 1 >= 2) {
            return;
        }
        // Without a point the operand is capped at nine entries, though a point may still be
        // added.
        if (!hasPoint && operand.size() >= 9 && !key.toString().equals(".")) {
            return;
        }
        // A point may not follow a lone minus sign.
        if (operand.size() == 1 && operand.get(0).toString().equals("-") && key.toString().equals(".")) {
            return;
        }
        operand.add(key);
    }


    /**
     * 将输入转为字符串
     */
    private String listToString(List<Object> operand) {
        // An empty operand counts as 0, and a dangling point is padded: .5 becomes 0.5 and 3.
        // becomes 3.0, so ArithUtil receives a complete number.
        if (operand.size() == 0) {
            return "0";
        }
        String result;
        StringBuffer sb = new StringBuffer();
        for (Object item : operand) {
            sb.append(item);
        }
        result = sb.toString();
        if (result.startsWith(".")) {
            result = "0" + result;
        }
        if (result.endsWith(".")) {
            result = result + "0";
        }
        return result;
    }


    /**
     * 移除上一个输入
     */
    private void removeLast(List<Object> operand) {
        // Deleting from an empty operand does nothing.
        if (operand.size() == 0) {
            return;
        }
        operand.remove(operand.size() - 1);
    }

    /**
     * numClick receives the full display text after each change; okClick fires on OK in confirm
     * mode and on every successInput call.
     */
    public interface NumClickListener {

        void numClick(String num);

        void okClick();
    }


    /**
     * 自动保留两位小数点
     */
    private String trimDecimal(String result) {
        // Truncates rather than rounds to two decimals and pads short fractions: 12.345 becomes
        // 12.34 and 12.5 becomes 12.50; a string without a point is returned unchanged.
        if (!result.contains(".")) {
            return result;
        }
        int d_index = result.lastIndexOf(".");
        String sub = result.substring(d_index);
        if (sub.length() > 3) {
            result = result.substring(0, d_index + 3);
        }
        while (result.length() - d_index < 3) {
            result = result + "0";
        }
        return result;
    }
}
