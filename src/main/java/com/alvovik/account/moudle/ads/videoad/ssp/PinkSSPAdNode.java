/*
 * Holds an ad response's status, messages, material type and creative list, and turns the first
 * creative into a PinkSSPAdStdNode. createAdStdNode starts from fixed defaults and copies text,
 * image, click target, package name and download and install report URLs from batch_ma entry 0. It
 * then picks the click action type from the creative's type, adtype and download_type, and
 * attaches the impression and click report lists. Two static helpers fill placeholders in report
 * URLs: one puts AdStdTouch coordinates into a click URL, the other puts a play time and the
 * current time into each video URL. The nested classes describe a creative, its video, its cover
 * and its event tracking lists.
 */
package com.alvovik.account.moudle.ads.videoad.ssp;

import android.text.TextUtils;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.moudle.ads.videoad.api.WebUtils;
import com.alvovik.account.moudle.ads.videoad.common.AdEnumConst;
import com.alvovik.account.moudle.ads.videoad.common.AdStdNodeInterface;
import com.alvovik.account.moudle.ads.videoad.common.AdStdTouch;
import com.alvovik.account.moudle.ads.videoad.common.CustomerAdUtils;
import com.alvovik.account.moudle.ads.videoad.common.EnumConst;
import com.alvovik.account.moudle.ads.videoad.pinkad.PinkAdNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements AdStdNodeInterface; PinkSSPManager calls createAdStdNode on it with the display
 * position once the response has passed its checks.
 */
public class PinkSSPAdNode implements AdStdNodeInterface {
    /**
     * Response status. PinkSSPManager builds a node only when this equals 70200, and
     * createAdStdNode itself never checks it.
     */
    private int rc;
    private String info_cn;
    private String info_en;
    private String matype;
    private int batch_cnt;
    /**
     * Creative list. Only entry 0 is read in this class, so later entries have no effect on the
     * built node.
     */
    private List<SSPBatchMaBean> batch_ma;


    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getInfo_cn() {
        return info_cn;
    }

    public void setInfo_cn(String info_cn) {
        this.info_cn = info_cn;
    }

    public String getInfo_en() {
        return info_en;
    }

    public void setInfo_en(String info_en) {
        this.info_en = info_en;
    }

    public String getMatype() {
        return matype;
    }

    public void setMatype(String matype) {
        this.matype = matype;
    }

    public int getBatch_cnt() {
        return batch_cnt;
    }

    public void setBatch_cnt(int batch_cnt) {
        this.batch_cnt = batch_cnt;
    }

    public List<SSPBatchMaBean> getBatch_ma() {
        return batch_ma;
    }

    public void setBatch_ma(List<SSPBatchMaBean> batch_ma) {
        this.batch_ma = batch_ma;
    }

    /**
     * Builds the node in three stages. First, defaults for advertiser type (fenfenssp) and click
     * action (TEXT) are set, so they survive an empty or null batch_ma. Next, entry 0 fills
     * content, click target and action type. Last, the impression and click report lists are
     * copied in separate try blocks, so a failure there still returns the node. Never returns
     * null; with no usable first creative the result carries only the position and the two
     * defaults.
     */
    @Override
    public PinkSSPAdStdNode createAdStdNode(String position) {


        PinkSSPAdStdNode pinkAdStdNode = new PinkSSPAdStdNode();
        pinkAdStdNode.setPosition(position);
        pinkAdStdNode.setAdvertiserType(getAdvertiserType());
        pinkAdStdNode.setAdClickActionType(getAdClickActionType());
        // Every content step below is skipped when the list is null or empty or entry 0 is null,
        // leaving title, image, click URL and the TEXT action untouched.
        if (getBatch_ma() != null && getBatch_ma().size() > 0 && getBatch_ma().get(0) != null) {
            SSPBatchMaBean batchInfo = getBatch_ma().get(0);
            pinkAdStdNode.setAdSourceMark(batchInfo.getAd_source_mark());

            // sub_title becomes the node's content, and image is the ad image unless the type 5
            // branch below swaps in the icon.
            pinkAdStdNode.setTitle(batchInfo.getTitle());
            pinkAdStdNode.setContent(batchInfo.getSub_title());
            pinkAdStdNode.setAdImgUrl(batchInfo.getImage());
            pinkAdStdNode.setClkRes(batchInfo.getClk_res());
            // initAdRewardRuleType gets the same clk_res object that was just stored on the node,
            // and is not called when that object is null.
            if (pinkAdStdNode.getClkRes() != null) {
                CustomerAdUtils.initAdRewardRuleType(pinkAdStdNode.getClkRes());
            }
            if (position != null) {
                TextUtils.isEmpty(batchInfo.getIcon());
            }

            // A deep link wins over the landing URL only when WebUtils.deepLinkIsValid accepts it
            // with the application context; otherwise landing_url is used as it stands, even if it
            // is null.
            if (WebUtils.deepLinkIsValid(FApplication.appContext, batchInfo.getDeep_link())) {
                pinkAdStdNode.setClickUrl(batchInfo.getDeep_link());
            } else {
                pinkAdStdNode.setClickUrl(batchInfo.getLanding_url());
            }


            // Each download and install report takes just the first URL of its list, and is left
            // unset when listIsValid rejects the list.
            if (CustomerAdUtils.listIsValid(batchInfo.getInst_downstart_url())) {
                pinkAdStdNode.setDownStartUrl(batchInfo.getInst_downstart_url().get(0));
            }
            if (CustomerAdUtils.listIsValid(batchInfo.getInst_downsucc_url())) {
                pinkAdStdNode.setDownSuccessUrl(batchInfo.getInst_downsucc_url().get(0));
            }

            if (CustomerAdUtils.listIsValid(batchInfo.getInst_installstart_url())) {
                pinkAdStdNode.setInstallStartUrl(batchInfo.getInst_installstart_url().get(0));
            }
            if (CustomerAdUtils.listIsValid(batchInfo.getInst_installsucc_url())) {
                pinkAdStdNode.setInstallSuccessUrl(batchInfo.getInst_installsucc_url().get(0));
            }
            pinkAdStdNode.setPackageName(batchInfo.getPackage_name());

            // adtype falls back to "redirect" when null or empty, so the equals calls below never
            // run on null. Both "redirect" and any unknown value end up as TEXT.
            String res_type = batchInfo.getAdtype();
            if (TextUtils.isEmpty(res_type)) {
                res_type = "redirect";
            }

            // Type 4 with a video is a plain VIDEO ad: the TEXT default set above is overwritten,
            // and the cover and video objects are copied onto the node.
            if (batchInfo.getType() == 4 && batchInfo.getVideo() != null) {
                pinkAdStdNode.setAdClickActionType(AdEnumConst.AdClickActionType.VIDEO);
                pinkAdStdNode.setVideoCoverObject(batchInfo.getVideo_cover());
                pinkAdStdNode.setVideoObject(batchInfo.getVideo());
            } else if (batchInfo.getType() == 5 && batchInfo.getVideo() != null) {

                // Type 5 with a video becomes AWARD_VIDEO. When a position is given and the icon
                // is non-empty, the icon replaces the image set earlier as the ad image.
                if (position != null) {
                    if (!TextUtils.isEmpty(batchInfo.getIcon())) {
                        pinkAdStdNode.setAdImgUrl(batchInfo.getIcon());
                    }
                }

                pinkAdStdNode.setAdClickActionType(AdEnumConst.AdClickActionType.AWARD_VIDEO);
                pinkAdStdNode.setVideoCoverObject(batchInfo.getVideo_cover());
                pinkAdStdNode.setVideoObject(batchInfo.getVideo());
                // The action after the reward video comes from adtype. "download" gives DOWNLOAD
                // when download_type is 0 and REDIRECT_DOWNLOAD for any other value, while
                // "redirect" or anything else gives TEXT. Example: adtype "download" with
                // download_type 1 gives REDIRECT_DOWNLOAD, while the main action stays
                // AWARD_VIDEO.
                pinkAdStdNode.setAwardVideoClickActionType(res_type.equals("redirect") ? AdEnumConst.AdClickActionType.TEXT :
                        (res_type.equals("download") ?
                                (batchInfo.getDownload_type() == 0 ? AdEnumConst.AdClickActionType.DOWNLOAD :
                                        AdEnumConst.AdClickActionType.REDIRECT_DOWNLOAD) :
                                AdEnumConst.AdClickActionType.TEXT));


            } else {
                // Any other type, and type 4 or 5 without a video, uses the same adtype mapping
                // for the main action type. Example: an empty adtype became "redirect" above and
                // so gives TEXT.
                pinkAdStdNode.setAdClickActionType(res_type.equals("redirect") ? AdEnumConst.AdClickActionType.TEXT :
                        (res_type.equals("download") ? (batchInfo.getDownload_type() == 0 ?
                                AdEnumConst.AdClickActionType.DOWNLOAD : AdEnumConst.AdClickActionType.REDIRECT_DOWNLOAD)
                                : AdEnumConst.AdClickActionType.TEXT));
            }
        }

        // Impression URLs come from entry 0 as a whole list. The try keeps an exception, such as
        // one from a null entry 0, from discarding the node already built; it is only printed.
        try {
            if (getBatch_ma() != null && getBatch_ma().size() > 0) {
                pinkAdStdNode.setDisplayReportUrls(getBatch_ma().get(0).getImpr_url());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Click report URLs are set only when both batch_ma and entry 0's click_url pass
            // listIsValid. Any exception here is printed, and the node is still returned.
            if (CustomerAdUtils.listIsValid(getBatch_ma())
                    && CustomerAdUtils.listIsValid(getBatch_ma().get(0).getClick_url())) {
                pinkAdStdNode.setClickReportUrls(getBatch_ma().get(0).getClick_url());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pinkAdStdNode;
    }

    /**
     * Fixed advertiser type, also copied onto every node as its default by createAdStdNode.
     */
    @Override
    public EnumConst.AdvertiserType getAdvertiserType() {
        return EnumConst.AdvertiserType.fenfenssp;
    }

    /**
     * Default click action. createAdStdNode sets it first and then refines it from the creative
     * when entry 0 exists.
     */
    @Override
    public AdEnumConst.AdClickActionType getAdClickActionType() {
        return AdEnumConst.AdClickActionType.TEXT;
    }

    /**
     * Fills the four touch placeholders in one click report URL with adStdTouch's down and up
     * coordinates, each turned to text by string concatenation. String.replace swaps every
     * occurrence, and a placeholder that is absent is left alone. The URL comes back unchanged
     * when it is null or empty or when the touch is null. Example: "x=IT_CLK_PNT_DOWN_X" becomes
     * "x=120" if getDownX() returns the int 120.
     */
    public static String replaceClickReportUrl(String clickReportObj, AdStdTouch adStdTouch) {
        if (!TextUtils.isEmpty(clickReportObj) && adStdTouch != null) {
            if (clickReportObj.contains("IT_CLK_PNT_DOWN_X")) {
                clickReportObj = clickReportObj.replace("IT_CLK_PNT_DOWN_X", adStdTouch.getDownX() + "");
            }
            if (clickReportObj.contains("IT_CLK_PNT_DOWN_Y")) {
                clickReportObj = clickReportObj.replace("IT_CLK_PNT_DOWN_Y", adStdTouch.getDownY() + "");
            }
            if (clickReportObj.contains("IT_CLK_PNT_UP_X")) {
                clickReportObj = clickReportObj.replace("IT_CLK_PNT_UP_X", adStdTouch.getUpX() + "");
            }
            if (clickReportObj.contains("IT_CLK_PNT_UP_Y")) {
                clickReportObj = clickReportObj.replace("IT_CLK_PNT_UP_Y", adStdTouch.getUpY() + "");
            }
        }
        return clickReportObj;
    }

    /**
     * Returns a new list in the same order as the input, with placeholders filled; null input
     * returns null rather than an empty list. The start and end time placeholders both receive
     * durationTime as text, unless isDisableReplaceDurationTime is true or durationTime is null.
     * The timestamp placeholder is filled whenever present. Example: with durationTime 15,
     * "s=IT_VIDEO_START_TIME&e=IT_VIDEO_END_TIME" becomes "s=15&e=15".
     */
    public static <T> List<String> replaceVideoReportUrl(List<String> videoReportUrl, T durationTime, boolean isDisableReplaceDurationTime) {
        if (videoReportUrl == null) {
            return null;
        }
        // replaced urls are collected into a new list
        List<String> replacedUrls = new ArrayList<>();
        for (String duration : videoReportUrl) {
            if (!TextUtils.isEmpty(duration)) {
                if (!isDisableReplaceDurationTime && durationTime != null) {
                    // String.valueOf here and concatenation below yield the same text for any
                    // non-null T, so start and end always match.
                    if (duration.contains("IT_VIDEO_START_TIME")) {
                        duration = duration.replace("IT_VIDEO_START_TIME", String.valueOf(durationTime));
                    }
                    if (duration.contains("IT_VIDEO_END_TIME")) {
                        duration = duration.replace("IT_VIDEO_END_TIME", durationTime + "");
                    }
                }
                // The time is read once per URL, so entries in one call can carry slightly
                // different millisecond values.
                if (duration.contains("IT_RC_TIMESTAMP")) {
                    duration = duration.replace("IT_RC_TIMESTAMP", String.valueOf(System.currentTimeMillis()));
                }

            }
            // Added outside the empty check, so null or empty entries keep their slot and the
            // output size equals the input size.
            replacedUrls.add(duration);
        }
        return replacedUrls;
    }

    /**
     * One creative from batch_ma. createAdStdNode reads most fields, but w, h, img_urls and
     * various_native_type are not read anywhere in this class.
     */
    public static class SSPBatchMaBean implements Serializable {
        private String adtype;//点击类型：redirect/download
        private int download_type;//0=>通知栏；1=>跳转浏览器下载。
        private String package_name;

        private String title;
        private String sub_title;

        private String image;
        private String icon;
        private String landing_url;
        private String deep_link;


        private List<String> img_urls;

        private List<String> impr_url;//展示上报
        private List<String> click_url;//点击上报

        private List<String> inst_downstart_url;//下载请求地址
        private List<String> inst_downsucc_url;//下载成功地址
        private List<String> inst_installstart_url;//安装开始地址
        private List<String> inst_installsucc_url;//安装成功地址

        private String ad_source_mark;

        private String various_native_type;
        private int w;
        private int h;
        /**
         * 4 and 5 select the video and reward-video paths in createAdStdNode, but only when video
         * is non-null; every other case falls to the adtype mapping.
         */
        private int type;
        private VideoObject video;
        private VideoCoverObject video_cover;
        private PinkAdNode.ClkRes clk_res;

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public int getDownload_type() {
            return download_type;
        }

        public void setDownload_type(int download_type) {
            this.download_type = download_type;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLanding_url() {
            return landing_url;
        }

        public void setLanding_url(String landing_url) {
            this.landing_url = landing_url;
        }

        public String getDeep_link() {
            return deep_link;
        }

        public void setDeep_link(String deep_link) {
            this.deep_link = deep_link;
        }

        public List<String> getImg_urls() {
            return img_urls;
        }

        public void setImg_urls(List<String> img_urls) {
            this.img_urls = img_urls;
        }

        public List<String> getImpr_url() {
            return impr_url;
        }

        public void setImpr_url(List<String> impr_url) {
            this.impr_url = impr_url;
        }

        public List<String> getClick_url() {
            return click_url;
        }

        public void setClick_url(List<String> click_url) {
            this.click_url = click_url;
        }

        public List<String> getInst_downstart_url() {
            return inst_downstart_url;
        }

        public void setInst_downstart_url(List<String> inst_downstart_url) {
            this.inst_downstart_url = inst_downstart_url;
        }

        public List<String> getInst_downsucc_url() {
            return inst_downsucc_url;
        }

        public void setInst_downsucc_url(List<String> inst_downsucc_url) {
            this.inst_downsucc_url = inst_downsucc_url;
        }

        public List<String> getInst_installstart_url() {
            return inst_installstart_url;
        }

        public void setInst_installstart_url(List<String> inst_installstart_url) {
            this.inst_installstart_url = inst_installstart_url;
        }

        public List<String> getInst_installsucc_url() {
            return inst_installsucc_url;
        }

        public void setInst_installsucc_url(List<String> inst_installsucc_url) {
            this.inst_installsucc_url = inst_installsucc_url;
        }

        public String getAd_source_mark() {
            return ad_source_mark;
        }

        public void setAd_source_mark(String ad_source_mark) {
            this.ad_source_mark = ad_source_mark;
        }

        public String getVarious_native_type() {
            return various_native_type;
        }

        public void setVarious_native_type(String various_native_type) {
            this.various_native_type = various_native_type;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public VideoObject getVideo() {
            return video;
        }

        public void setVideo(VideoObject video) {
            this.video = video;
        }

        public VideoCoverObject getVideo_cover() {
            return video_cover;
        }

        public void setVideo_cover(VideoCoverObject video_cover) {
            this.video_cover = video_cover;
        }

        public PinkAdNode.ClkRes getClk_res() {
            return clk_res;
        }

        public void setClk_res(PinkAdNode.ClkRes clk_res) {
            this.clk_res = clk_res;
        }
    }

    /**
     * Video details stored onto the node by reference for type 4 and 5 creatives; tracking_event
     * holds the per-event URL lists.
     */
    public static class VideoObject implements Serializable {
        private int duration;//原视频长度
        private String video_id;//视频id
        private long expire_time;//视频失效时间
        private int delivery;//视频来源
        private int format;//视频格式
        private String src;//视频地址
        private int size;//视频尺寸
        private int bitrate;//视频码率
        private VideoEventObject tracking_event;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }

        public int getDelivery() {
            return delivery;
        }

        public void setDelivery(int delivery) {
            this.delivery = delivery;
        }

        public int getFormat() {
            return format;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getBitrate() {
            return bitrate;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public VideoEventObject getTracking_event() {
            return tracking_event;
        }

        public void setTracking_event(VideoEventObject tracking_event) {
            this.tracking_event = tracking_event;
        }
    }

    /**
     * Cover data attached to the node together with VideoObject on the type 4 and 5 paths.
     */
    public static class VideoCoverObject implements Serializable {
        private int cover_width;//宽
        private int cover_height;//高
        private String cover_src;//地址
        private int cover_type;//封面类型
        private String cover_occasion;//封面出现时机

        public int getCover_width() {
            return cover_width;
        }

        public void setCover_width(int cover_width) {
            this.cover_width = cover_width;
        }

        public int getCover_height() {
            return cover_height;
        }

        public void setCover_height(int cover_height) {
            this.cover_height = cover_height;
        }

        public String getCover_src() {
            return cover_src;
        }

        public void setCover_src(String cover_src) {
            this.cover_src = cover_src;
        }

        public int getCover_type() {
            return cover_type;
        }

        public void setCover_type(int cover_type) {
            this.cover_type = cover_type;
        }

        public String getCover_occasion() {
            return cover_occasion;
        }

        public void setCover_occasion(String cover_occasion) {
            this.cover_occasion = cover_occasion;
        }
    }

    /**
     * One list of report URLs per playback or scrolling event. These lists are only stored and
     * returned here, never read within this class.
     */
    public static class VideoEventObject implements Serializable {
        private List<String> creativeView; //创意被看到
        private List<String> start; //视频开始
        private List<String> firstQuartile; //视频播放至1/4时
        private List<String> midPoint;//视频播放至1/2时
        private List<String> thirdQuartile;//视频播放至3/4时
        private List<String> complete;//	视频播放完成时
        private List<String> pause;//视频暂停时
        private List<String> resume;//视频恢复播放
        private List<String> skip;//		跳过视频广告时
        private List<String> mute;//		关闭视频广告音量
        private List<String> unmute;//	开启视频广告音量
        private List<String> replay;//	重播视频广告
        private List<String> closeLinear;//关闭视频广告
        private List<String> fullscreen;//点击广告全屏播放
        private List<String> exitFullscreen;//点击退出全屏播放广告
        private List<String> upscroll;//向上滑动时曝光URL
        private List<String> downscroll;//下拉滑动时曝光URL

        public List<String> getCreativeView() {
            return creativeView;
        }

        public void setCreativeView(List<String> creativeView) {
            this.creativeView = creativeView;
        }

        public List<String> getStart() {
            return start;
        }

        public void setStart(List<String> start) {
            this.start = start;
        }

        public List<String> getFirstQuartile() {
            return firstQuartile;
        }

        public void setFirstQuartile(List<String> firstQuartile) {
            this.firstQuartile = firstQuartile;
        }

        public List<String> getMidPoint() {
            return midPoint;
        }

        public void setMidPoint(List<String> midPoint) {
            this.midPoint = midPoint;
        }

        public List<String> getThirdQuartile() {
            return thirdQuartile;
        }

        public void setThirdQuartile(List<String> thirdQuartile) {
            this.thirdQuartile = thirdQuartile;
        }

        public List<String> getComplete() {
            return complete;
        }

        public void setComplete(List<String> complete) {
            this.complete = complete;
        }

        public List<String> getPause() {
            return pause;
        }

        public void setPause(List<String> pause) {
            this.pause = pause;
        }

        public List<String> getResume() {
            return resume;
        }

        public void setResume(List<String> resume) {
            this.resume = resume;
        }

        public List<String> getSkip() {
            return skip;
        }

        public void setSkip(List<String> skip) {
            this.skip = skip;
        }

        public List<String> getMute() {
            return mute;
        }

        public void setMute(List<String> mute) {
            this.mute = mute;
        }

        public List<String> getUnmute() {
            return unmute;
        }

        public void setUnmute(List<String> unmute) {
            this.unmute = unmute;
        }

        public List<String> getReplay() {
            return replay;
        }

        public void setReplay(List<String> replay) {
            this.replay = replay;
        }

        public List<String> getCloseLinear() {
            return closeLinear;
        }

        public void setCloseLinear(List<String> closeLinear) {
            this.closeLinear = closeLinear;
        }

        public List<String> getFullscreen() {
            return fullscreen;
        }

        public void setFullscreen(List<String> fullscreen) {
            this.fullscreen = fullscreen;
        }

        public List<String> getExitFullscreen() {
            return exitFullscreen;
        }

        public void setExitFullscreen(List<String> exitFullscreen) {
            this.exitFullscreen = exitFullscreen;
        }

        public List<String> getUpscroll() {
            return upscroll;
        }

        public void setUpscroll(List<String> upscroll) {
            this.upscroll = upscroll;
        }

        public List<String> getDownscroll() {
            return downscroll;
        }

        public void setDownscroll(List<String> downscroll) {
            this.downscroll = downscroll;
        }
    }
}
