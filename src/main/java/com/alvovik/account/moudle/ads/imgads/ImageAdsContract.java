/*
 * Declares the two callback sides of the finish-record image ad: the presenter side looks up ad
 * positions, fetches record, SSP or banner ads and reports impressions and clicks, while the view
 * side renders whichever result arrives or falls through to another source.
 */
package com.alvovik.account.moudle.ads.imgads;

import android.app.Activity;
import android.view.ViewGroup;

import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.XunfeiNode;

public interface ImageAdsContract {
    /**
     * Implemented by the view; the presenter calls these once its lookups or requests finish.
     */
    interface ViewControl{
        void converRecordAdsData(LaunchNode.RecordBean  recordBean);
        void converAdsData(boolean hasdata,String adSource);
        void  sspUi(XunfeiNode.BatchMaBean bean);
        void  kemengUi(String Image);
        void emptyUi();
        void gdtPreparedata(boolean hasdata);
        void turnToOtherAds();
    }
    interface PresentConstrol {
        void getLaunchAdsPosition(LaunchNode node);
        void getLaunchAdsData();
        void getKemengAds(LaunchNode.RecordBean recordBean);
        void getSspAds();
        void getGdtbannerAds(Activity activity, ViewGroup bannerContainer);
        void load();
        void impr_ssp_Url(String url);
        void imprUrl(String url);
        void click_Ssp_Url(String url,int downx, int downy, int upx, int upy);
        void clickUrl(String url,int downx, int downy, int upx, int upy);
    }
}
