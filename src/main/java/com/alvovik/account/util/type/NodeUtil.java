/*
 * Converts and summarises the app's bookkeeping records. It builds default category lists from
 * JSON string resources, finds a category by system id, object id or identifier, and lays
 * categories out in rows of ten for a selection grid. It groups bill records into pie slices and
 * into per-day or per-month chart points, and maps between local account or wallet ids and server
 * object ids during sync. Only the two category-list builders need an instance, because they read
 * the resource strings captured by the constructor; every other method is static and works on
 * lists the caller passes in. switchChildBook is the only method that writes shared state: the
 * static childTypeAccountId and group_id fields of FApplication.
 */
package com.alvovik.account.util.type;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.node.sync.GroupBillNode;
import com.alvovik.account.base.net.net.node.sync.SyncBookNode;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.node.LineChartNode;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.SelectTypeNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PinkJSON;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NodeUtil {

    /**
     * Money-type codes, compared against getMoneyType() of categories and getMoney_type() of bill
     * records. MONEY_OUT (0) is also the fallback code that getTypeNodes(int) stamps on parsed
     * categories.
     */
    public static final int MONEY_OUT = 0;
    public static final int MONEY_IN = 1;
    public static final int MONEY_ALL = 2;
    public static final int TRANSFER = 3;

    /**
     * Chart codes. getLineChartNode and getLineChartListNode also treat both 0 and 1 as "group by
     * day", and the literal 2 as "group by month".
     */
    public static final int PIE_CHART = 0;
    public static final int LINE_CHART = 1;

    public static final int TIME_YEAR = 0;
    public static final int TIME_MONTH = 1;
    public static final int TIME_WEEK = 2;

    /**
     * String money types compared against the money_type argument of the server lookup in
     * getTypeNode. Only TYPE_OUT is tested; any other value, including TYPE_IN, selects the income
     * default "i000".
     */
    public static final String TYPE_IN = "income";
    public static final String TYPE_OUT = "expenses";

    public static final int WONDERFUL_IMAGE = 0;
    public static final int WONDERFUL_VIDEO = 1;

    /**
     * Resource strings read once in the constructor; the two non-static list builders choose among
     * them.
     */
    private String payTypesJson;
    private String incomeTypesJson;
    private String dailyTypesJson;
    private String schoolTypesJson;
    private String businessTypesJson;
    private String familyTypeName;
    private String marryTypesJson;
    private String travelTypesJson;
    private String decorateTypesJson;
    private String babyTypesJson;
    private String petTypesJson;

    /**
     * Reads every resource string up front, so the Context is used only here and is not kept by
     * the instance.
     */
    public NodeUtil(Context context) {
        payTypesJson = context.getResources().getString(R.string.payJson);
        incomeTypesJson = context.getResources().getString(R.string.incomeJson);
        dailyTypesJson = context.getResources().getString(R.string.dailyJson);
        schoolTypesJson = context.getResources().getString(R.string.schoolJson);
        businessTypesJson = context.getResources().getString(R.string.businessJson);
        marryTypesJson = context.getResources().getString(R.string.marryJson);
        travelTypesJson = context.getResources().getString(R.string.travelJson);
        decorateTypesJson = context.getResources().getString(R.string.decorateJson);
        babyTypesJson = context.getResources().getString(R.string.babyJson);
        petTypesJson = context.getResources().getString(R.string.petJson);
        familyTypeName = context.getResources().getString(R.string.family);
    }

    /**
     * 获取默认配置分类原始数据
     *
     * @param moneyType 0支出，1收入
     */
    public List<AccountTypeNode> getTypeNodes(int moneyType) {
        // Both money types start from an empty name, zero time and MONEY_OUT; only codes 0 and 1
        // replace them below.
        String jsonName = "";
        long time = 0;
        int nodeMoneyType = MONEY_OUT;
        if (moneyType == MONEY_OUT) {//支出
            jsonName = payTypesJson;
            time = 1462032000;
        } else if (moneyType == MONEY_IN) {//收入
            jsonName = incomeTypesJson;
            time = 1462042000;
            nodeMoneyType = MONEY_IN;
        }
        // Every parsed category is stamped with its money type, a time and the placeholder account
        // "no_choose_account". The static getTypeNode(List, String) looks for that same account id
        // when it falls back to the "e000" default.
        List<AccountTypeNode> tempSyncTypes = PinkJSON.parseArray(jsonName, AccountTypeNode.class);
        for (AccountTypeNode node : tempSyncTypes) {
            node.setMoneyType(nodeMoneyType);
            node.getRecordNode().setYmd_hms(time);
            node.getRecordNode().setCreate_time(time);
            node.getRecordNode().setYmd_hms(time);
            node.getRecordNode().setAccount_id("no_choose_account");
            // The time goes up by one for each entry, so categories keep their JSON order when
            // sorted by time. The expense and income lists start from different base times.
            time = time + 1;
        }
        return tempSyncTypes;
    }

    /**
     * 获取分类子类
     *
     * @param type 类型id
     * @param account_id 账本id
     */
    public List<AccountTypeNode> getTypeNode(int type, String account_id) {
        // Maps a template index from 0 to 8 to its resource string; any other index falls back to
        // the daily template, the same as index 0.
        String jsonName;
        switch (type) {
            case 0://日常

                jsonName = dailyTypesJson;
                break;
            case 1://校园
                jsonName = schoolTypesJson;
                break;
            case 2://经商
                jsonName = businessTypesJson;
                break;
            case 3://家庭
                jsonName = familyTypeName;
                break;
            case 4://旅行
                jsonName = travelTypesJson;
                break;
            case 5://装修
                jsonName = decorateTypesJson;
                break;
            case 6://婚恋
                jsonName = marryTypesJson;
                break;
            case 7://母婴
                jsonName = babyTypesJson;
                break;
            case 8://宠物
                jsonName = petTypesJson;
                break;
            default://日常
                jsonName = dailyTypesJson;
                break;
        }
        List<AccountTypeNode> tempSyncTypes = PinkJSON.parseArray(jsonName, AccountTypeNode.class);
        // Template categories are stamped with the current time from CalendarUtil plus one per
        // entry. This keeps their creation order distinct and ordered within the book given by
        // account_id.
        long time = CalendarUtil.getNowTimeMillis();
        for (AccountTypeNode node : tempSyncTypes) {
            node.getRecordNode().setAccount_id(account_id);
            node.getRecordNode().setYmd_hms(time);
            node.getRecordNode().setCreate_time(time);
            node.getRecordNode().setUpdate_time(time);
            time = time + 1;
        }
        return tempSyncTypes;
    }

    /**
     * Returns a new list holding only the categories whose money type matches; the input list is
     * not changed, and a null input gives null.
     */
    public static List<AccountTypeNode> getTypeNodes(List<AccountTypeNode> allNodes,int moneyType){
        if (allNodes == null)
            return null;
        List<AccountTypeNode> nodes = new ArrayList<>();
        for (AccountTypeNode node : allNodes) {
            if (node.getMoneyType() == moneyType)
                nodes.add(node);
        }
        return nodes;
    }

    /**
     * 按每行10个分组，并标记选中的条目
     */
    public static List<List<SelectTypeNode>> getGridTypeNode(List<AccountTypeNode> allNodes,int row,int position) {
        // Builds the rows of ten first, then marks one SelectTypeNode as selected. A row of -1
        // means no explicit choice was made.
        if (allNodes == null)
            return null;
        List<List<SelectTypeNode>> gridTypeNodes = getGridTypeNode(allNodes);
        // Example with 23 categories: the rows hold 10, 10 and 3 entries, so index 1 of the last
        // row (the 22nd category) is marked. With 21 categories the last row holds a single entry,
        // so the branch below marks index 9 of the second row (the 20th category) instead.
        if (row == -1){//未指定行，选中最后一行的倒数第二个
            row = gridTypeNodes.size()-1;
            int size = gridTypeNodes.get(row).size();
            if (size <= 1){ //那么就选择前一行最后一个
                row = gridTypeNodes.size()-2;
                size = gridTypeNodes.get(row).size();
                gridTypeNodes.get(row).get(size-1).isSelect = true;
            }else {
                gridTypeNodes.get(row).get(size-2).isSelect = true;
            }
        }else{
            // For an explicit row and position, the entry is only marked when its icon is not -1,
            // so a placeholder cell can be tapped without becoming selected.
            if (gridTypeNodes.get(row).get(position).typeNode.getTypeIcon() != -1)//图标为-1的条目不予选择
                gridTypeNodes.get(row).get(position).isSelect = true;
        }

        return gridTypeNodes;
    }

    public static List<List<SelectTypeNode>> getGridTypeNode(List<AccountTypeNode> allNodes){
        if (allNodes == null)
            return null;
        List<List<SelectTypeNode>> gridTypeNodes = new ArrayList<>();
        // Ceiling division by ten. For example, 23 categories give 2 + 1 = 3 rows and 20
        // categories give exactly 2; an empty list gives no rows.
        int rows = allNodes.size() / 10 + (allNodes.size() % 10 == 0 ? 0 : 1);
        int start;
        int end;
        for (int i = 0;i<rows;i++){
            start = i*10;
            end = start+10;
            List<SelectTypeNode> oneRowNode = new ArrayList<>();
            // The j < allNodes.size() bound stops the last row early, so only the final row can
            // hold fewer than ten entries.
            for (int j = start; j < end && j<allNodes.size();j ++){
                oneRowNode.add(new SelectTypeNode(allNodes.get(j)));
            }
            gridTypeNodes.add(oneRowNode);
        }
        return gridTypeNodes;
    }

    /**
     * 通过systemId来拿到用户当前选择的类型id
     *
     * @param nodes
     * @param systemId
     */
    public static AccountTypeNode getSystemId2Type(String account_id,List<AccountTypeNode> nodes, String systemId) {
        //先取出对应的账本
        for (AccountTypeNode node : nodes) {
            // First pass: a category with this system id in the requested book wins.
            if (systemId.equals(node.getSystemId()) && account_id.equals(node.getRecordNode().getAccount_id()))
                return node;
        }

        // Second pass: if the book has no such category, the copy in "default_account" is used. If
        // neither exists the result is null.
        for (AccountTypeNode node : nodes) {
            if (systemId.equals(node.getSystemId()) && "default_account".equals(node.getRecordNode().getAccount_id()))
                return node;
        }
        return null;
    }

    /**
     * 本地typeName
     *
     * @param allNodes
     * @param bookNode
     */
    public static AccountTypeNode getTypeNode(List<AccountTypeNode> allNodes, AccountBookNode bookNode) {
        // A bill with no identifier matches nothing, so null is returned before the list is
        // scanned.
        if (TextUtils.isEmpty(bookNode.getIdentifier()))
            return null;
        for (AccountTypeNode accountTypeNode : allNodes) {
            // The money type is checked before the identifier, so an expense and an income
            // category that share an identifier are kept apart.
            if (accountTypeNode.getMoneyType() != bookNode.getMoney_type())
                continue;
            if (accountTypeNode.getIdentifier().equals(bookNode.getIdentifier()))
                return accountTypeNode;
        }
        return null;
    }

    /**
     * 服务器typeName
     *
     * @param allNodes
     * @param objectId
     */
    public static AccountTypeNode getTypeNode(String account_id,List<AccountTypeNode> allNodes,String identifier,String objectId,String money_type) {
        // Identifier takes priority over objectId. When both are empty, the money type picks the
        // default system id: "e000" for TYPE_OUT, and "i000" for anything else.
        if (TextUtils.isEmpty(identifier) && TextUtils.isEmpty(objectId)){
            identifier = TYPE_OUT.equals(money_type)?"e000":"i000";
        }
        if (!TextUtils.isEmpty(identifier)){
            return getSystemId2Type(account_id,allNodes,identifier);
        }
        // Reached only when identifier is empty and objectId is not. An objectId that matches no
        // category ends in the same money-type default as an empty one.
        for (AccountTypeNode accountTypeNode : allNodes) {
            if (objectId.equals(accountTypeNode.getRecordNode().getObjectId()))
                return accountTypeNode;
        }
        return getSystemId2Type(account_id,allNodes, TYPE_OUT.equals(money_type) ? "e000" : "i000");
    }

    public static AccountTypeNode getTypeNode(List<AccountTypeNode> allNodes,String objectId){
        // An empty or unknown objectId resolves to the expense default "e000". It is looked up in
        // the "no_choose_account" book first, then in "default_account".
        if (TextUtils.isEmpty(objectId))//默认是支出，支出类型
            return getSystemId2Type("no_choose_account",allNodes,"e000");

        for (AccountTypeNode accountTypeNode : allNodes) {
            if (objectId.equals(accountTypeNode.getRecordNode().getObjectId()))
                return accountTypeNode;
        }
        return getSystemId2Type("no_choose_account", allNodes, "e000");
    }

    /************************  根据本地账单记录，统计图表,每日记账... ****************************/

    /**
     * 按收支类型筛选账单记录
     *
     * @param nodes
     * @param moneyType
     */
    public static List<AccountBookNode> getBookNodes(List<AccountBookNode> nodes, int moneyType) {
        // Returns a new list of the records with the given money type, in their original order.
        List<AccountBookNode> tempBooks = new ArrayList<>();
        for (AccountBookNode node : nodes) {
            if (node.getMoney_type() == moneyType)
                tempBooks.add(node);
        }
        return tempBooks;
    }

    /**
     * Puts a record at the place of its time in a newest-first list, as queryForTime gives it.
     */
    public static void insertByTime(List<AccountBookNode> nodes, AccountBookNode node) {
        // Walks past every record strictly newer than the new one and inserts there. The list
        // therefore stays newest-first, and a record with an equal time goes in front of the
        // existing ones. For example, inserting time 3 into times [5, 3, 1] gives [5, 3(new), 3,
        // 1].
        long time = node.getRecordNode().getYmd_hms();
        int pos = 0;
        while (pos < nodes.size() && nodes.get(pos).getRecordNode().getYmd_hms() > time) {
            pos++;
        }
        nodes.add(pos, node);
    }

    /**
     * 按分类汇总账单，并按总额从大到小排序
     *
     * @param nodes
     */
    public static List<PieNode> getPieNodes(List<AccountBookNode> nodes) {
        if (nodes == null)
            return null;

        // Slices are keyed by icon and name together as "icon,name", for example "3,Food". Two
        // categories that differ only in money type therefore share one slice, and that slice
        // keeps the money type of the first record that created it.
        Map<String, PieNode> maps = new HashMap<>();
        for (AccountBookNode bookNode : nodes) {
            AccountTypeNode typeNode = bookNode.getTypeNode();
            // Records without a resolved category are left out of every slice. If all records lack
            // one, the result is an empty list rather than null.
            if (typeNode == null)
                continue;

            String key = typeNode.getTypeIcon() + "," + typeNode.getTypeName();
            PieNode pieNode = maps.size() == 0 ? null : maps.get(key);
            if (pieNode == null) { //没有
                PieNode node = new PieNode();
                node.moneyType = typeNode.getMoneyType();
                node.typeIcon = typeNode.getTypeIcon();
                node.typeName = typeNode.getTypeName();
                node.number = 1;
                // The first record's money string is stored as the total unchanged. Later records
                // are added through ArithUtil with scale 2, so totals become numeric strings that
                // new BigDecimal can parse when sorting.
                node.total = bookNode.getMoney();
                node.bookNodes = new ArrayList<>();
                node.bookNodes.add(bookNode);
                maps.put(key, node);
            } else {
                pieNode.number = pieNode.number + 1;
                pieNode.total = "" + ArithUtil.add(pieNode.total, bookNode.getMoney(), 2);
                pieNode.bookNodes.add(bookNode);
            }
        }

        List<PieNode> tempNodes = new ArrayList<>();
        for (Map.Entry<String, PieNode> entry : maps.entrySet()) {
            tempNodes.add(entry.getValue());
        }

        //排序
        if (tempNodes.size() > 1) {
            PieNode pieNode;
            // Bubble sort, largest total first. A pair is swapped only when the left total is
            // strictly smaller, so equal totals keep the order the HashMap produced, and that
            // order is not defined.
            for (int i = 0; i < tempNodes.size() - 1; i++) {
                for (int j = 0; j < tempNodes.size() - i - 1; j++) {
                    if (new BigDecimal(tempNodes.get(j).total).compareTo(new BigDecimal(tempNodes.get(j + 1).total)) == -1) {
                        pieNode = tempNodes.get(j);
                        tempNodes.set(j,tempNodes.get(j + 1));
                        tempNodes.set(j + 1, pieNode);
                    }
                }
            }
        }
        return tempNodes;
    }

    /**
     * 一个月天数x坐标 或者 一年月份x坐标
     *
     * @param nodes  一个月/一年所有记录
     * @param chartType 0、1按日统计，2按月统计
     * @param type 起始日期
     * @param end 结束日期
     */
    public static List<LineChartNode> getLineChartNode(List<AccountBookNode> nodes, int chartType, int type,int end) {
        if (nodes == null || nodes.size() == 0)
            return null;

        List<LineChartNode> tempNodes = new ArrayList<>();
        // Every point takes the money type of the first record, so the caller is expected to pass
        // records of a single money type.
        int moneyType = nodes.get(0).getMoney_type();
        int lastYear = 0;
        int lastMonth = 0;
        int lastDay = 0;
        String sum = "0";
        if (chartType == PIE_CHART || chartType == LINE_CHART) {
            Map<Integer, String> dayMaps = new TreeMap<>();
            // Pre-fills every day from type to end with "0", stepping with
            // CalendarUtil.getDiffDay. Days with no records still appear as zero points, and the
            // TreeMap keeps all points in key order.
            for (int day = type;day <= end;day = CalendarUtil.getDiffDay(day,1)){
                dayMaps.put(day, "0");
            }
            for (AccountBookNode node : nodes) {
                long time = CalendarUtil.timeMilis2Ymd(node.getRecordNode().getYmd_hms());
                int nowYear = CalendarUtil.getYear(time);
                int nowMonth = CalendarUtil.getMonth(time);
                int nowDay = CalendarUtil.getDay(time);
                // The running sum restarts whenever a record's day differs from the previous
                // record's. Records of one day must therefore be next to each other; otherwise a
                // later run for that day replaces the earlier total.
                if (lastYear!=nowYear || lastMonth != nowMonth || lastDay != nowDay){
                    lastYear = nowYear;
                    lastMonth = nowMonth;
                    lastDay = nowDay;
                    sum = "0";
                }
                sum = ""+ArithUtil.add(sum, node.getMoney(), 2);
                // Each record overwrites its day's entry with the running sum, so after the loop
                // each day holds the total of its last run.
                dayMaps.put((int)time,sum);
            }

            for (int day : dayMaps.keySet()){
                LineChartNode tempNode = new LineChartNode(day,dayMaps.get(day));
                tempNode.moneyType = moneyType;
                tempNodes.add(tempNode);
            }
        }

        // Pre-fills the range month by month, then keys each record's total by year*10000 +
        // month*100 + 1. Month 7 of a year, for example, gives a key ending in 0701. The loop
        // compares only year and month, so day-level order within a month does not matter.
        if (chartType == 2) { //按月统计
            Map<Integer, String> maps = new TreeMap<>();
            for (int day = type;day <= end;day = CalendarUtil.getDiffMonth(day,1)){
                maps.put(day, "0");
            }
            for (AccountBookNode node : nodes) {
                long time = CalendarUtil.timeMilis2Ymd(node.getRecordNode().getYmd_hms());
                int nowYear = CalendarUtil.getYear(time);
                int nowMonth = CalendarUtil.getMonth(time);
                if (lastYear!=nowYear || lastMonth != nowMonth){
                    lastYear = nowYear;
                    lastMonth = nowMonth;
                    sum = "0";
                }
                sum = ""+ArithUtil.add(sum, node.getMoney(), 2);
                maps.put(nowYear*10000+nowMonth*100+1, sum);
            }

            for (int yearMonth : maps.keySet()){
                LineChartNode tempNode = new LineChartNode(yearMonth,maps.get(yearMonth));
                tempNode.moneyType = moneyType;
                tempNodes.add(tempNode);
            }
        }
        return tempNodes;
    }

    /**
     * 按日或按月统计账单，附带每项的条数和账单列表
     *
     * @param nodes
     * @param type 0、1按日统计，2按月统计
     */
    public static List<LineChartNode> getLineChartListNode(List<AccountBookNode> nodes, int type) {
        // Unlike getLineChartNode, this version does not pre-fill empty days or months, so only
        // periods that have records get a point.
        if (nodes == null || nodes.size() == 0)
            return null;

        List<LineChartNode> tempNodes = new ArrayList<>();
        int moneyType = nodes.get(0).getMoney_type();
        int lastYear = 0;
        int lastMonth = 0;
        int lastDay = 0;
        String sum = "0";

        if (type == PIE_CHART || type == LINE_CHART) {
            Map<Integer, String> maps = new TreeMap<>();
            Map<Integer, Integer> dayMaps = new TreeMap<>();
            Map<Integer, List<AccountBookNode>> dayNodeMaps = new TreeMap<>();
            //统计图表的每日数据
            int dayNumber = 0;
            for (AccountBookNode node : nodes) {
                long time = CalendarUtil.timeMilis2Ymd(node.getRecordNode().getYmd_hms());
                int nowYear = CalendarUtil.getYear(time);
                int nowMonth = CalendarUtil.getMonth(time);
                int nowDay = CalendarUtil.getDay(time);
                // Sum and count both restart when the day changes from the previous record, so
                // they describe only the latest run of adjacent records for that day. The record
                // list for the day is appended to on every visit and collects all of them.
                if (lastYear!=nowYear || lastMonth != nowMonth || lastDay != nowDay){
                    lastYear = nowYear;
                    lastMonth = nowMonth;
                    lastDay = nowDay;
                    sum = "0";
                    dayNumber = 0;
                }
                ++dayNumber;
                sum = ""+ArithUtil.add(sum, node.getMoney(), 2);
                maps.put((int)time,sum);
                dayMaps.put((int)time,dayNumber);
                //计算每日数据
                if (dayNodeMaps.get((int)time) == null){
                    List<AccountBookNode> tempNodes2 = new ArrayList<>();
                    dayNodeMaps.put((int)time,tempNodes2);
                }
                dayNodeMaps.get((int)time).add(node);
            }

            // Each point carries the day's total, its record count in num and its records in
            // bookNodes; all three maps share the same day keys.
            for (int day : maps.keySet()){
                LineChartNode tempNode = new LineChartNode(day, maps.get(day));
                tempNode.num = dayMaps.get(day);
                tempNode.moneyType = moneyType;
                tempNode.bookNodes = dayNodeMaps.get(day);
                tempNodes.add(tempNode);
            }
        }

        //统计月的数据
        if (type == 2) {
            Map<Integer, String> maps = new TreeMap<>();
            Map<Integer, Integer> dayMaps = new TreeMap<>();
            Map<Integer, List<AccountBookNode>> dayNodeMaps = new TreeMap<>();
            int dayNumber = 0;
            for (AccountBookNode node : nodes) {
                long time = CalendarUtil.timeMilis2Ymd(node.getRecordNode().getYmd_hms());
                int nowYear = CalendarUtil.getYear(time);
                int nowMonth = CalendarUtil.getMonth(time);
                // Same grouping by month, using the key year*10000 + month*100 + 1 for all three
                // maps.
                if (lastYear!=nowYear || lastMonth != nowMonth){
                    lastYear = nowYear;
                    lastMonth = nowMonth;
                    sum = "0";
                    dayNumber = 0;
                }
                ++dayNumber;
                sum = ""+ArithUtil.add(sum, node.getMoney(), 2);
                maps.put(nowYear*10000+nowMonth*100+1, sum);
                dayMaps.put(nowYear*10000+nowMonth*100+1, dayNumber);
                if (dayNodeMaps.get(nowYear*10000+nowMonth*100+1) == null){
                    List<AccountBookNode> tempNodes2 = new ArrayList<>();
                    dayNodeMaps.put(nowYear*10000+nowMonth*100+1,tempNodes2);
                }
                dayNodeMaps.get(nowYear*10000+nowMonth*100+1).add(node);
            }

            for (int month : maps.keySet()){
                LineChartNode tempNode = new LineChartNode(month, maps.get(month));
                tempNode.num = dayMaps.get(month);
                tempNode.moneyType = moneyType;
                tempNode.bookNodes = dayNodeMaps.get(month);
                tempNodes.add(tempNode);
            }
        }
        return tempNodes;
    }

    /******************通过本地ID和服务器ID的相互转换*********************/

    /**
     * 通过我的账本标签metaId获取项目的metaId
     */
    public static String getAccountObjectId(List<AccountNode> walletNodes, String account_id) {
        // An empty id, a null list and the book "default_account" all give "" (no server object
        // id). An id not found in the list gives "" as well.
        if (TextUtils.isEmpty(account_id))
            return "";
        if (walletNodes == null)
            return "";
        if ("default_account".equals(account_id))
            return "";

        for (AccountNode node : walletNodes) {
            if (account_id.equals(node.getRecordNode().getAccount_id()))
                return node.getRecordNode().getObjectId();
        }
        return "";
    }

    /**
     * 通过我的账本项目的metaId获取账本标签metaId
     */
    public static String getAccountAccountId(List<AccountNode> walletNodes, String budget_metaId) {
        // Reverse of getAccountObjectId. An empty server id maps to "default_account" only when
        // the list actually holds that book, and to "" otherwise.
        if (walletNodes == null)
            return "";
        if (TextUtils.isEmpty(budget_metaId)) {
            for (AccountNode node : walletNodes) {
                if ("default_account".equals(node.getRecordNode().getAccount_id()))
                    return "default_account";
            }
        }

        if (TextUtils.isEmpty(budget_metaId))
            return "";

        for (AccountNode node : walletNodes) {
            if (budget_metaId.equals(node.getRecordNode().getObjectId()))
                return node.getRecordNode().getAccount_id();
        }
        return "";
    }

    /**
     * 通过类型标签metaId获取账本标签metaId
     */
    public static String getTypeAccountGuid(List<AccountNode> walletNodes, String metaId) {
        if (walletNodes == null)
            return "";

        // Local book id to server object id. The default book, an empty id, a null list and an id
        // with no match all return "".
        if (!"default_account".equals(metaId) && !(TextUtils.isEmpty(metaId))) {
            for (AccountNode node : walletNodes) {
                if (metaId.equals(node.getRecordNode().getAccount_id()))
                    return node.getRecordNode().getObjectId();
            }
            return "";
        }
        return "";
    }

    /**
     * 通过类型标签metaId获取账本标签metaId
     */
    public static String getTypeAccountId(List<AccountNode> walletNodes, String metaId) {
        // Server object id to local book id. A null list or an empty id means the default book,
        // while a non-empty id with no match gives "".
        if (walletNodes == null || TextUtils.isEmpty(metaId))
            return "default_account";

        for (AccountNode node : walletNodes) {
            if (metaId.equals(node.getRecordNode().getObjectId()))
                return node.getRecordNode().getAccount_id();
        }
        return "";
    }


    /**
     * 切换账本
     *
     * @param parsesAccountId
     * @param context
     */
    public static void switchChildBook(Context context, String parsesAccountId) {
        // The requested book is set first and is replaced by "default_account" only when the
        // storage count of its category rows is zero. Books with no categories of their own
        // therefore use the default categories.
        FApplication.childTypeAccountId = parsesAccountId;
        //如果该账本没有分类数据
        if (!"default_account".equals(parsesAccountId)) {
            long size = new AccountTypeStorage(context).queryTypeNodeSize(parsesAccountId);
            if (size == 0)
                FApplication.childTypeAccountId = "default_account";
        }
        //Child所属group_id
        AccountStorage nodeStorage = new AccountStorage(context);
        // group_id follows the requested book, not the category fallback above. It becomes null
        // when no account row exists for that id.
        AccountNode node = nodeStorage.queryForAccountId(parsesAccountId);
        if (node != null)
            FApplication.group_id = node.getRecordNode().getGroup_id();
        else
            FApplication.group_id = null;

        LogUtil.d("nnn", "child 账簿 " + "childTypeAccountId=" + FApplication.childTypeAccountId + "-----group_id=" + FApplication.group_id);
    }

    /*********************** 数据同步的数据转换 ************************/

    /**
     * 拿到钱包标签metaId
     *
     * @param bookNode
     * @param walletNodes
     */
    public static String[] getWalletAccountGuids(AccountBookNode bookNode,List<WalletAccountNode> walletNodes) {
        // Slot 0 is the record's own wallet, slot 1 the transfer source and slot 2 the transfer
        // target, each turned from a local wallet UUID into a server object id. A slot with no
        // match stays null, and with a null or empty list all three stay null.
        String[] ids = new String[3];
        if (walletNodes == null || walletNodes.size() == 0)
            return ids;
        for (WalletAccountNode walletNode : walletNodes) {
            String accountWalletUUID = walletNode.getWalletAccountUUID();
            if (accountWalletUUID.equals(bookNode.getRecordNode().getWalletAccountUUID()))
                ids[0] = walletNode.getRecordNode().getObjectId();

            // The three checks are independent, so one wallet can fill several slots. If more than
            // one wallet matches the same slot, the last one in the list wins.
            if (accountWalletUUID.equals(bookNode.getRecordNode().getFromWalletAccountUUID()))
                ids[1] = walletNode.getRecordNode().getObjectId();

            if (accountWalletUUID.equals(bookNode.getRecordNode().getToWalletAccountUUID()))
                ids[2] = walletNode.getRecordNode().getObjectId();
        }
        return ids;
    }

    /**
     * 拿到钱包标签metaId
     *
     * @param bookNode
     * @param walletNodes
     */
    public static String[] getWalletAccountGuids(SyncBookNode bookNode,List<WalletAccountNode> walletNodes) {
        // Reverse mapping for synced bills: server guids are turned into local wallet UUIDs in the
        // same three slots. Wallet type 0 or 1 fills only slot 0, type 4 fills only slots 1 and 2,
        // and any other type leaves all three null.
        String[] ids = new String[3];
        int walletAccountType = bookNode.getWalletAccountType();
        for (WalletAccountNode walletNode : walletNodes) {
            String metaId = walletNode.getRecordNode().getObjectId();
            String metaIds = walletNode.getRecordNode().getObjectIds();
            if (walletAccountType == 0
                    || walletAccountType == 1) {
                // A wallet also matches when its objectIds string contains the guid as a
                // substring. Both sides must be non-empty, because an empty string is contained in
                // every string and would otherwise match any wallet.
                if ((metaId.equals(bookNode.getBelongAccount_guid())) || (!TextUtils.isEmpty(metaIds) && !TextUtils.isEmpty(bookNode.getBelongAccount_guid()) && metaIds.contains(bookNode.getBelongAccount_guid())))
                    ids[0] = walletNode.getWalletAccountUUID();
            }
            if (walletAccountType == 4
            ) {
                if (metaId.equals(bookNode.getFromAccount_guid()) || (!TextUtils.isEmpty(metaIds) && !TextUtils.isEmpty(bookNode.getFromAccount_guid()) && metaIds.contains(bookNode.getFromAccount_guid())))
                    ids[1] = walletNode.getWalletAccountUUID();
            }
            if (walletAccountType == 4
            ) {
                if (metaId.equals(bookNode.getToAccount_guid()) || (!TextUtils.isEmpty(metaIds) && !TextUtils.isEmpty(bookNode.getToAccount_guid()) && metaIds.contains(bookNode.getToAccount_guid())))
                    ids[2] = walletNode.getWalletAccountUUID();
            }
        }
        return ids;
    }

    /**
     * 拿到钱包标签metaId
     *
     * @param bookNode
     * @param walletNodes
     */
    public static String[] getWalletAccountGuids(GroupBillNode bookNode,List<WalletAccountNode> walletNodes) {
        // Same slot rules as the SyncBookNode version, but only the single object id is compared.
        // Wallets with no object id are skipped, so an empty guid on the bill cannot match them.
        String[] ids = new String[3];
        int walletAccountType = bookNode.getWalletAccountType();
        for (WalletAccountNode walletNode : walletNodes) {
            String metaId = walletNode.getRecordNode().getObjectId();
            if (TextUtils.isEmpty(metaId))
                continue;

            if (walletAccountType == 0
                    || walletAccountType == 1) {
                if (metaId.equals(bookNode.getBelongAccount_guid()))
                    ids[0] = walletNode.getWalletAccountUUID();
            }
            if (walletAccountType == 4
                   ) {
                if (metaId.equals(bookNode.getFromAccount_guid()))
                    ids[1] = walletNode.getWalletAccountUUID();
            }
            if (walletAccountType == 4
                    ) {
                if (metaId.equals(bookNode.getToAccount_guid()))
                    ids[2] = walletNode.getWalletAccountUUID();
            }
        }
        return ids;
    }



}
