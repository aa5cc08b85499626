/*
 * Flattens the server's red-rain records into one list for the adapter: each record becomes a
 * REDRAIN header row followed by one REDRAIN_GOT row per name in its user_list, in record order.
 * The expired flag is copied onto each header, inverted for the second record when there are two
 * or more records.
 */
package com.alvovik.account.moudle.vip.redrain;

import com.alvovik.account.moudle.vip.redrain.model.CopyRainInfo;
import com.alvovik.account.moudle.vip.redrain.model.RainNode;

import java.util.ArrayList;
import java.util.List;

public class RainDataHelper {

    /**
     * 数据整合处理
     */
    public static List<CopyRainInfo> getDataAfterHandle(List<RainNode.ResultBean.RainResultBean> result) {
        List<CopyRainInfo> totalList = new ArrayList<>();
        if (result.size() > 0) {
            int size = result.size();
            for (int i = 0; i < result.size(); i++) {
                RainNode.ResultBean.RainResultBean item = result.get(i);
                List<CopyRainInfo> child = new ArrayList<>();
                CopyRainInfo bean = new CopyRainInfo();
                bean.type = CopyRainInfo.REDRAIN;
                bean.id = item.id;
                bean.packType = item.type;
                bean.created_time = item.created_time;
                bean.last_money = item.last_money;
                bean.title = item.title;
                bean.status = item.status;
                // With records A (2 users) and B (1 user) the result is [A, got, got, B, got]; i
                // counts records, not output rows, so i == 1 is the second record. With a single
                // record this branch is skipped and isOutTimeRed is not assigned.
                if (size > 1) { //第二条的过期标记取反
                    if (i == 1) {
                        bean.isOutTimeRed = !item.isOutTimeRed;
                    } else {
                        bean.isOutTimeRed = item.isOutTimeRed;
                    }
                }
                for (RainNode.ResultBean.RainResultBean.UserListBean userBean : item.user_list) {
                    CopyRainInfo copyRainInfo = new CopyRainInfo();
                    copyRainInfo.username = userBean.username;
                    copyRainInfo.type = CopyRainInfo.REDRAIN_GOT;
                    child.add(copyRainInfo);
                }
                // The header goes in at index 0 after its user rows are built, so it sits above
                // them.
                child.add(0, bean);
                totalList.addAll(child);
            }
        }
        return totalList;
    }
}
