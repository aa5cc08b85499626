/*
 * A three-tab header that inflates activity_vip_head into itself and binds its children through
 * ButterKnife. Tapping ll1, ll2 or ll3 reports index 0, 1 or 2 to the registered HeadCliclListener
 * and then calls selectTab. selectTab gives the chosen tab the selected drawable and white text
 * and hides its divider v0N. The other tabs get white backgrounds, color2/color3 text and visible
 * dividers. selectedTab starts at 0 and selectTab returns early for the current index, so the
 * first tab's selected look must come from the layout.
 */
package com.alvovik.account.moudle.vip.invitation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;

public class HeadInvitationView extends RelativeLayout {
    /**
     * Index of the tab currently styled as selected. Starting at 0 makes selectTab(0) a no-op
     * until another tab has been chosen.
     */
    private  int selectedTab=0;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.ll3)
    LinearLayout ll3;
    private View rootView;
    private Context context;
    /**
     * May be null; clicks still restyle the tabs without it.
     */
    private HeadCliclListener listener;

    @BindView(R.id.tvway_1)
    TextView tvway1;
    @BindView(R.id.tvcontent_1)
    TextView tvcontent1;
    @BindView(R.id.tvway_2)
    TextView tvway2;
    @BindView(R.id.tvcontent_2)
    TextView tvcontent2;
    @BindView(R.id.tvway_3)
    TextView tvway3;
    @BindView(R.id.tvcontent_3)
    TextView tvcontent3;
    @BindView(R.id.v_01)
    View v01;
    @BindView(R.id.v_02)
    View v02;
    @BindView(R.id.v_03)
    View v03;

    public HeadInvitationView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public HeadInvitationView(Context context) {
        this(context,null);

    }

    public HeadInvitationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as root attaches the layout's views as children and returns this
        // same view, so rootView is this.
        rootView = inflate(context, R.layout.activity_vip_head,this);
        // Because rootView and this are the same object, the lookup resolves to
        // HeadInvitationView_ViewBinding and the fields and click handlers are bound here.
        ButterKnife.bind(rootView,this);
      init();

    }
    private void init() {
    }

    @OnClick({R.id.ll1, R.id.ll2, R.id.ll3})
    public void onViewClicked(View view) {
        // convert runs before selectTab and fires even when the tapped tab is already selected;
        // only the restyling is skipped in that case.
        switch (view.getId()) {
            case R.id.ll1:
                if (listener!=null){
                    listener.convert(0);
                }
                selectTab(0);
                break;
            case R.id.ll2:

                if (listener!=null){
                    listener.convert(1);
                }
                selectTab(1);
                break;
            case R.id.ll3:
                if (listener!=null){
                    listener.convert(2);
                }
                selectTab(2);
                break;
        }
    }
    /**
     * An index outside 0 to 2 still updates selectedTab but matches no branch, so no styling
     * changes.
     */
    private  void selectTab(int index){
        if (selectedTab==index){
            return;
        }
        selectedTab = index;
        if (index==0){
            ll1.setBackground(getResources().getDrawable(R.drawable.vip_invitation_headtab_selected));
            ll2.setBackgroundColor(getResources().getColor(R.color.white));
            ll3.setBackgroundColor(getResources().getColor(R.color.white));
            tvway1.setTextColor(getResources().getColor(R.color.white));
            tvway2.setTextColor(getResources().getColor(R.color.color2));
            tvway3.setTextColor(getResources().getColor(R.color.color2));
            tvcontent1.setTextColor(getResources().getColor(R.color.white));
            tvcontent2.setTextColor(getResources().getColor(R.color.color3));
            tvcontent3.setTextColor(getResources().getColor(R.color.color3));
            // The selected tab's divider is hidden and the other two are shown; the same pattern
            // repeats in each branch.
            v01.setVisibility(GONE);
            v02.setVisibility(VISIBLE);
            v03.setVisibility(VISIBLE);
        }else if (1==index){
            ll1.setBackgroundColor(getResources().getColor(R.color.white));
            ll2.setBackground(getResources().getDrawable(R.drawable.vip_invitation_headtab_selected));
            ll3.setBackgroundColor(getResources().getColor(R.color.white));
            tvway1.setTextColor(getResources().getColor(R.color.color2));
            tvway2.setTextColor(getResources().getColor(R.color.white));
            tvway3.setTextColor(getResources().getColor(R.color.color2));
            tvcontent1.setTextColor(getResources().getColor(R.color.color3));
            tvcontent2.setTextColor(getResources().getColor(R.color.white));
            tvcontent3.setTextColor(getResources().getColor(R.color.color3));
            v01.setVisibility(VISIBLE);
            v02.setVisibility(GONE);
            v03.setVisibility(VISIBLE);

        }else if(2==index){
            ll1.setBackgroundColor(getResources().getColor(R.color.white));
            ll2.setBackgroundColor(getResources().getColor(R.color.white));
            ll3.setBackground(getResources().getDrawable(R.drawable.vip_invitation_headtab_selected));
            tvway1.setTextColor(getResources().getColor(R.color.color2));
            tvway2.setTextColor(getResources().getColor(R.color.color2));
            tvway3.setTextColor(getResources().getColor(R.color.white));
            tvcontent1.setTextColor(getResources().getColor(R.color.color3));
            tvcontent2.setTextColor(getResources().getColor(R.color.color3));
            tvcontent3.setTextColor(getResources().getColor(R.color.white));
            v01.setVisibility(VISIBLE);
            v02.setVisibility(VISIBLE);
            v03.setVisibility(GONE);
        }

    }
    public void  setclickListener(HeadCliclListener listener){
        this.listener =listener;
    }
    /**
     * Receives the tapped tab's index, 0 to 2, before the header restyles itself.
     */
    public interface  HeadCliclListener{
        public void convert(int index);

    }
}
