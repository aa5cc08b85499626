/*
 * Fetches one page of zone articles for a user and shapes each article for display. getZoneAritic
 * sends uid, cpage and per_page to HttpMethods through a ProgressSubscriber and routes the reply
 * to the Transit by its code. Each ListBean then derives values from its own fields. These are a
 * time label from update_time, lists or comma-joined strings of image covers, the goods ids, and
 * whether the article may be shared.
 */
package com.alvovik.account.moudle.zone.node;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.util.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleNode extends BNode {


    public ResultBean result;

    public static void getZoneAritic(Context context, int uid, int cpage, int per_page, final Transit<ArticleNode> transit) {
        HttpMethods.getInstance().getZoneAritic(uid, cpage, per_page, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {

            @Override
            public void onNext(Object o) {
                dispatchResult((ArticleNode) o);
            }

            public void dispatchResult(ArticleNode baseBean) {
                // Failure is a null reply or a nonzero code. onBorn gets a null node with -1 and a
                // null message when the reply is null, or else the server's code and message.
                if (baseBean == null || baseBean.code != 0) {
                    transit.onBorn(null, baseBean == null ? -1 : baseBean.code, baseBean == null ? null : baseBean.msg);
                } else {
                    transit.onSucccess(baseBean, baseBean.code, baseBean.msg);
                }
            }
        }));
    }


    public static class ResultBean {

        public List<ListBean> list;

        public static class ListBean {

            public int id;
            public int author_id;
            public String content;
            public int share_total = 0;
            public long update_time;
            public int is_share;
            public AuthorBean author;
            public List<ContentListBean> content_list;
            public List<CommentBean> comment;

            /**
             * Builds the label from two CalendarUtil calls. The day part is the today string when
             * update_time falls today, otherwise update_time formatted with the line_pattern
             * string. The hour-minute part is appended after two spaces only when it is non-empty.
             * For example, day D and time H give "D  H", and an empty H gives just D.
             */
            public String getTime(Context context) {
                String timeSimple = CalendarUtil.isToday(update_time) ? context.getString(R.string.today)
                        : CalendarUtil.format2String(update_time,
                                context.getString(R.string.line_pattern));
                String detailTime = CalendarUtil.getDateHm(update_time);

                return timeSimple + (TextUtils.isEmpty(detailTime) ? "" : "  " + detailTime);
            }

            /**
             * Collects each content block's img_cover in order, covers of goods blocks included.
             */
            public List<String> getPictureThumbList() {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < content_list.size(); i++) {
                    list.add(content_list.get(i).img_cover);
                }
                return list;
            }


            /**
             * Builds the same cover list as getPictureThumbList, as a new list on each call.
             */
            public List<String> getPictureList() {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < content_list.size(); i++) {
                    list.add(content_list.get(i).img_cover);
                }
                return list;
            }

            /**
             * Joins, with commas, the goods_id of blocks whose is_goods is exactly 1 and skips the
             * rest. The buffer length decides whether a comma goes first, so no leading comma
             * appears. For example, blocks goods a, image, goods b give "a,b", and no goods blocks
             * give an empty string.
             */
            public String getIds() {
                StringBuffer stringBuffer = new StringBuffer();
                if (content_list == null || content_list.size() == 0)
                    return "";

                for (int i = 0; i < content_list.size(); i++) {
                    ContentListBean bean = content_list.get(i);
                    if (bean.isGoods()) {
                        if (stringBuffer.length() != 0)
                            stringBuffer.append(",");
                        stringBuffer.append(bean.goods_id);
                    }
                }
                return stringBuffer.toString();
            }

            /**
             * Joins every block's img_cover with commas, goods or not, and the index decides the
             * separator. For example, covers x and y give "x,y".
             */
            public String getImgs() {
                StringBuffer stringBuffer = new StringBuffer();
                if (content_list == null || content_list.size() == 0)
                    return "";

                for (int i = 0; i < content_list.size(); i++) {
                    ContentListBean bean = content_list.get(i);

                    if (i != 0)
                        stringBuffer.append(",");
                    stringBuffer.append(bean.img_cover);

                }
                return stringBuffer.toString();
            }

            /**
             * True only when is_share is 1 and at least one content block exists; a null list
             * gives false before size is read.
             */
            public boolean isShare(){
                return is_share==1&&content_list!=null&&content_list.size()!=0;
            }

            public static class AuthorBean {

                public String avatar;
                public String username;
            }

            public static class ContentListBean {

                public int img_width;
                public int img_height;
                public String img_cover;
                public int is_goods = 0;
                public int is_valid = 0;
                public int shop_type;
                public String goods_id;
                public int goods_price;

                /**
                 * Only 1 counts as goods; any other value, including the initial 0, does not.
                 */
                public boolean isGoods() {
                    return is_goods == 1;
                }

                /**
                 * Only 1 counts as valid; the field starts at 0.
                 */
                public boolean isValid(){
                    return is_valid == 1;
                }
            }

            public static class CommentBean {

                public int author_id;
                public String comment;
                public String username;

            }
        }
    }
}
