/*
 * Shows a row of photo thumbnails in which an empty-string entry stands for the add button. The
 * add button's icon depends on model, and other entries are loaded as images by their path or URL.
 */
package com.alvovik.account.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoAddAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * 0 selects the cost-style add icon, and any other value the income-style one.
     */
    private int model=0;

    private Activity activity;

    public PhotoAddAdapter(Activity activity, List<String> data) {
        super(R.layout.item_add_photo, data);
        this.activity=activity;
    }

    public void setModel(int model){
        this.model=model;
        notifyDataSetChanged();
    }

    /**
     * Replaces the data with a single placeholder, which leaves only the add button.
     */
    public void isEmpty(){
        List<String> data=new ArrayList<>();
        data.add("");
        setNewData(data);
    }

    public void setParams(List<String> data){
        if(data==null) {
            isEmpty();
            return;
        }
        // The input is copied so that inserting the placeholder does not change the caller's list.
        List<String> realData=new ArrayList<>();
        realData.addAll(data);
        // The add slot goes first only while fewer than 4 photos are present: 2 photos give ["",
        // p1, p2], while 4 photos give just the 4.
        if(realData.size()<4)
            realData.add(0 , "");
        setNewData(realData);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if(TextUtils.isEmpty(item)){
            helper.setImageResource(R.id.add_photo_select2, model==0? R.drawable.add_photo_cost:R.drawable.add_photo_income);
        }else{
            ImageLoadUtil.load(activity , item , (ImageView)helper.getView(R.id.add_photo_select2));
        }
    }
}
