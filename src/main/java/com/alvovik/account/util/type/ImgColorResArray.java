/*
 * Maps stored numeric indexes and states to Android drawable and color resource ids for the
 * account app's screens. Private builders return int arrays of drawable ids for cost, income and
 * user-added category icons, each in three parallel styles: normal, gray and small. Public
 * combiners join those into one category table per style, in either cost-first or income-first
 * order, and the index lookups read from those tables, falling back to the first entry for values
 * out of range. Other lookups cover book, wallet account, event-day and home-header resources;
 * some of them are one-based or keyed by special negative values, and the home header choices
 * depend on the current hour from CalendarUtil. Nothing is cached: every call builds new arrays,
 * so a caller may change a returned array without affecting later calls.
 */
package com.alvovik.account.util.type;

import android.content.Context;

import com.alvovik.account.R;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.util.CalendarUtil;

/**
 * 图片、颜色资源数组
 */

public class ImgColorResArray {

    /**支出类型资源*/
    private static int[]getCostTypeRes(){
        // Sixteen entries: cost_type_0 to 14 at positions 0 to 14, then the new-type icon at 15. A
        // position here becomes a category index that getResTypeIcon and the other lookups
        // resolve, so entries can only be appended, never reordered, and the gray and small arrays
        // must keep the same length and order.
        return new int[]{
                R.drawable.cost_type_0,
                R.drawable.cost_type_1,
                R.drawable.cost_type_2,
                R.drawable.cost_type_3,
                R.drawable.cost_type_4,
                R.drawable.cost_type_5,
                R.drawable.cost_type_6,
                R.drawable.cost_type_7,
                R.drawable.cost_type_8,
                R.drawable.cost_type_9,
                R.drawable.cost_type_10,
                R.drawable.cost_type_11,
                R.drawable.cost_type_12,
                R.drawable.cost_type_13,
                R.drawable.cost_type_14,
                R.drawable.cost_type_new,
        };
    }

    /**支出类型灰度资源*/
    private static int[]getCostTypeGrayRes(){
        // Parallel to getCostTypeRes, one gray drawable per position. Position 15 reuses
        // cost_type_gray_0 rather than a gray form of the new-type icon, which keeps the length at
        // sixteen so the indexes stay aligned.
        return new int[]{
                R.drawable.cost_type_gray_0,
                R.drawable.cost_type_gray_1,
                R.drawable.cost_type_gray_2,
                R.drawable.cost_type_gray_3,
                R.drawable.cost_type_gray_4,
                R.drawable.cost_type_gray_5,
                R.drawable.cost_type_gray_6,
                R.drawable.cost_type_gray_7,
                R.drawable.cost_type_gray_8,
                R.drawable.cost_type_gray_9,
                R.drawable.cost_type_gray_10,
                R.drawable.cost_type_gray_11,
                R.drawable.cost_type_gray_12,
                R.drawable.cost_type_gray_13,
                R.drawable.cost_type_gray_14,
                R.drawable.cost_type_gray_0,
        };
    }

    /**支出类型小图标*/
    private static int[]getCostTypeSmallRes(){
        // Small versions parallel to getCostTypeRes: also sixteen entries, ending with the small
        // new-type icon at position 15.
        return new int[]{
                R.drawable.cost_type_small_0,
                R.drawable.cost_type_small_1,
                R.drawable.cost_type_small_2,
                R.drawable.cost_type_small_3,
                R.drawable.cost_type_small_4,
                R.drawable.cost_type_small_5,
                R.drawable.cost_type_small_6,
                R.drawable.cost_type_small_7,
                R.drawable.cost_type_small_8,
                R.drawable.cost_type_small_9,
                R.drawable.cost_type_small_10,
                R.drawable.cost_type_small_11,
                R.drawable.cost_type_small_12,
                R.drawable.cost_type_small_13,
                R.drawable.cost_type_small_14,
                R.drawable.cost_type_small_new,
        };
    }

    /**收入类型*/
    private static int[]getIncomeTypeRes(){
        // Seven income icons: income_type_0 to 5 at positions 0 to 5 and the new-type icon at 6.
        // This length sets where the cost block starts in the income-first table (index 7).
        // Together with the cost length, it sets where the added block starts in both tables
        // (index 23).
        return new int[]{
                R.drawable.income_type_0,
                R.drawable.income_type_1,
                R.drawable.income_type_2,
                R.drawable.income_type_3,
                R.drawable.income_type_4,
                R.drawable.income_type_5,
                R.drawable.income_type_new,
        };
    }

    /**收入灰度类型 默认用支出最后一个图标*/
    private static int[]getIncomeTypeGrayRes(){
        // Parallel to getIncomeTypeRes. The seventh slot holds cost_type_gray_0, so the length
        // stays at seven and matches the normal and small income arrays.
        return new int[]{
                R.drawable.income_type_gray_0,
                R.drawable.income_type_gray_1,
                R.drawable.income_type_gray_2,
                R.drawable.income_type_gray_3,
                R.drawable.income_type_gray_4,
                R.drawable.income_type_gray_5,
                R.drawable.cost_type_gray_0,
        };
    }

    /**收入小图标*/
    private static int[]getIncomeTypeSmallRes(){
        // Small income icons: seven entries parallel to getIncomeTypeRes, ending with the small
        // new-type icon at position 6.
        return new int[]{
                R.drawable.income_type_small_0,
                R.drawable.income_type_small_1,
                R.drawable.income_type_small_2,
                R.drawable.income_type_small_3,
                R.drawable.income_type_small_4,
                R.drawable.income_type_small_5,
                R.drawable.income_type_small_new,
        };
    }

    /**添加支出收入类型*/
    private static int[]getTypeAddRes(){
        // Ninety-six icons for added categories: type_add_0 to 75 at positions 0 to 75,
        // income_type_7 inserted at position 76, then type_add_76 to 94 at positions 77 to 95.
        // Because of that inserted entry, from position 77 on the position is one more than the
        // number in the drawable name; for example, position 80 holds type_add_79. The gray and
        // small arrays insert their own income_type_7 counterpart at the same place, so all three
        // stay aligned.
        return new int[]{
                R.drawable.type_add_0,
                R.drawable.type_add_1,
                R.drawable.type_add_2,
                R.drawable.type_add_3,
                R.drawable.type_add_4,
                R.drawable.type_add_5,
                R.drawable.type_add_6,
                R.drawable.type_add_7,
                R.drawable.type_add_8,
                R.drawable.type_add_9,
                R.drawable.type_add_10,
                R.drawable.type_add_11,
                R.drawable.type_add_12,
                R.drawable.type_add_13,
                R.drawable.type_add_14,
                R.drawable.type_add_15,
                R.drawable.type_add_16,
                R.drawable.type_add_17,
                R.drawable.type_add_18,
                R.drawable.type_add_19,
                R.drawable.type_add_20,
                R.drawable.type_add_21,
                R.drawable.type_add_22,
                R.drawable.type_add_23,
                R.drawable.type_add_24,
                R.drawable.type_add_25,
                R.drawable.type_add_26,
                R.drawable.type_add_27,
                R.drawable.type_add_28,
                R.drawable.type_add_29,
                R.drawable.type_add_30,
                R.drawable.type_add_31,
                R.drawable.type_add_32,
                R.drawable.type_add_33,
                R.drawable.type_add_34,
                R.drawable.type_add_35,
                R.drawable.type_add_36,
                R.drawable.type_add_37,
                R.drawable.type_add_38,
                R.drawable.type_add_39,
                R.drawable.type_add_40,
                R.drawable.type_add_41,
                R.drawable.type_add_42,
                R.drawable.type_add_43,
                R.drawable.type_add_44,
                R.drawable.type_add_45,
                R.drawable.type_add_46,
                R.drawable.type_add_47,
                R.drawable.type_add_48,
                R.drawable.type_add_49,
                R.drawable.type_add_50,
                R.drawable.type_add_51,
                R.drawable.type_add_52,
                R.drawable.type_add_53,
                R.drawable.type_add_54,
                R.drawable.type_add_55,
                R.drawable.type_add_56,
                R.drawable.type_add_57,
                R.drawable.type_add_58,
                R.drawable.type_add_59,
                R.drawable.type_add_60,
                R.drawable.type_add_61,
                R.drawable.type_add_62,
                R.drawable.type_add_63,
                R.drawable.type_add_64,
                R.drawable.type_add_65,
                R.drawable.type_add_66,
                R.drawable.type_add_67,
                R.drawable.type_add_68,
                R.drawable.type_add_69,
                R.drawable.type_add_70,
                R.drawable.type_add_71,
                R.drawable.type_add_72,
                R.drawable.type_add_73,
                R.drawable.type_add_74,
                R.drawable.type_add_75,
                R.drawable.income_type_7,
                R.drawable.type_add_76,
                R.drawable.type_add_77,
                R.drawable.type_add_78,
                R.drawable.type_add_79,
                R.drawable.type_add_80,
                R.drawable.type_add_81,
                R.drawable.type_add_82,
                R.drawable.type_add_83,
                R.drawable.type_add_84,
                R.drawable.type_add_85,
                R.drawable.type_add_86,
                R.drawable.type_add_87,
                R.drawable.type_add_88,
                R.drawable.type_add_89,
                R.drawable.type_add_90,
                R.drawable.type_add_91,
                R.drawable.type_add_92,
                R.drawable.type_add_93,
                R.drawable.type_add_94,
        };
    }

    /**添加支出灰度类型*/
    private static int[]getTypeAddGrayRes(){
        // Gray twin of getTypeAddRes: the same 96 positions, with income_type_gray_7 at position
        // 76.
        return new int[]{
                R.drawable.type_add_gray_0,
                R.drawable.type_add_gray_1,
                R.drawable.type_add_gray_2,
                R.drawable.type_add_gray_3,
                R.drawable.type_add_gray_4,
                R.drawable.type_add_gray_5,
                R.drawable.type_add_gray_6,
                R.drawable.type_add_gray_7,
                R.drawable.type_add_gray_8,
                R.drawable.type_add_gray_9,
                R.drawable.type_add_gray_10,
                R.drawable.type_add_gray_11,
                R.drawable.type_add_gray_12,
                R.drawable.type_add_gray_13,
                R.drawable.type_add_gray_14,
                R.drawable.type_add_gray_15,
                R.drawable.type_add_gray_16,
                R.drawable.type_add_gray_17,
                R.drawable.type_add_gray_18,
                R.drawable.type_add_gray_19,
                R.drawable.type_add_gray_20,
                R.drawable.type_add_gray_21,
                R.drawable.type_add_gray_22,
                R.drawable.type_add_gray_23,
                R.drawable.type_add_gray_24,
                R.drawable.type_add_gray_25,
                R.drawable.type_add_gray_26,
                R.drawable.type_add_gray_27,
                R.drawable.type_add_gray_28,
                R.drawable.type_add_gray_29,
                R.drawable.type_add_gray_30,
                R.drawable.type_add_gray_31,
                R.drawable.type_add_gray_32,
                R.drawable.type_add_gray_33,
                R.drawable.type_add_gray_34,
                R.drawable.type_add_gray_35,
                R.drawable.type_add_gray_36,
                R.drawable.type_add_gray_37,
                R.drawable.type_add_gray_38,
                R.drawable.type_add_gray_39,
                R.drawable.type_add_gray_40,
                R.drawable.type_add_gray_41,
                R.drawable.type_add_gray_42,
                R.drawable.type_add_gray_43,
                R.drawable.type_add_gray_44,
                R.drawable.type_add_gray_45,
                R.drawable.type_add_gray_46,
                R.drawable.type_add_gray_47,
                R.drawable.type_add_gray_48,
                R.drawable.type_add_gray_49,
                R.drawable.type_add_gray_50,
                R.drawable.type_add_gray_51,
                R.drawable.type_add_gray_52,
                R.drawable.type_add_gray_53,
                R.drawable.type_add_gray_54,
                R.drawable.type_add_gray_55,
                R.drawable.type_add_gray_56,
                R.drawable.type_add_gray_57,
                R.drawable.type_add_gray_58,
                R.drawable.type_add_gray_59,
                R.drawable.type_add_gray_60,
                R.drawable.type_add_gray_61,
                R.drawable.type_add_gray_62,
                R.drawable.type_add_gray_63,
                R.drawable.type_add_gray_64,
                R.drawable.type_add_gray_65,
                R.drawable.type_add_gray_66,
                R.drawable.type_add_gray_67,
                R.drawable.type_add_gray_68,
                R.drawable.type_add_gray_69,
                R.drawable.type_add_gray_70,
                R.drawable.type_add_gray_71,
                R.drawable.type_add_gray_72,
                R.drawable.type_add_gray_73,
                R.drawable.type_add_gray_74,
                R.drawable.type_add_gray_75,
                R.drawable.income_type_gray_7,
                R.drawable.type_add_gray_76,
                R.drawable.type_add_gray_77,
                R.drawable.type_add_gray_78,
                R.drawable.type_add_gray_79,
                R.drawable.type_add_gray_80,
                R.drawable.type_add_gray_81,
                R.drawable.type_add_gray_82,
                R.drawable.type_add_gray_83,
                R.drawable.type_add_gray_84,
                R.drawable.type_add_gray_85,
                R.drawable.type_add_gray_86,
                R.drawable.type_add_gray_87,
                R.drawable.type_add_gray_88,
                R.drawable.type_add_gray_89,
                R.drawable.type_add_gray_90,
                R.drawable.type_add_gray_91,
                R.drawable.type_add_gray_92,
                R.drawable.type_add_gray_93,
                R.drawable.type_add_gray_94,
        };
    }

    /**添加支出小图标*/
    private static int[]getTypeAddSmallRes(){
        // Small twin of getTypeAddRes: the same 96 positions, with income_type_small_7 at position
        // 76.
        return new int[]{
                R.drawable.type_add_small_0,
                R.drawable.type_add_small_1,
                R.drawable.type_add_small_2,
                R.drawable.type_add_small_3,
                R.drawable.type_add_small_4,
                R.drawable.type_add_small_5,
                R.drawable.type_add_small_6,
                R.drawable.type_add_small_7,
                R.drawable.type_add_small_8,
                R.drawable.type_add_small_9,
                R.drawable.type_add_small_10,
                R.drawable.type_add_small_11,
                R.drawable.type_add_small_12,
                R.drawable.type_add_small_13,
                R.drawable.type_add_small_14,
                R.drawable.type_add_small_15,
                R.drawable.type_add_small_16,
                R.drawable.type_add_small_17,
                R.drawable.type_add_small_18,
                R.drawable.type_add_small_19,
                R.drawable.type_add_small_20,
                R.drawable.type_add_small_21,
                R.drawable.type_add_small_22,
                R.drawable.type_add_small_23,
                R.drawable.type_add_small_24,
                R.drawable.type_add_small_25,
                R.drawable.type_add_small_26,
                R.drawable.type_add_small_27,
                R.drawable.type_add_small_28,
                R.drawable.type_add_small_29,
                R.drawable.type_add_small_30,
                R.drawable.type_add_small_31,
                R.drawable.type_add_small_32,
                R.drawable.type_add_small_33,
                R.drawable.type_add_small_34,
                R.drawable.type_add_small_35,
                R.drawable.type_add_small_36,
                R.drawable.type_add_small_37,
                R.drawable.type_add_small_38,
                R.drawable.type_add_small_39,
                R.drawable.type_add_small_40,
                R.drawable.type_add_small_41,
                R.drawable.type_add_small_42,
                R.drawable.type_add_small_43,
                R.drawable.type_add_small_44,
                R.drawable.type_add_small_45,
                R.drawable.type_add_small_46,
                R.drawable.type_add_small_47,
                R.drawable.type_add_small_48,
                R.drawable.type_add_small_49,
                R.drawable.type_add_small_50,
                R.drawable.type_add_small_51,
                R.drawable.type_add_small_52,
                R.drawable.type_add_small_53,
                R.drawable.type_add_small_54,
                R.drawable.type_add_small_55,
                R.drawable.type_add_small_56,
                R.drawable.type_add_small_57,
                R.drawable.type_add_small_58,
                R.drawable.type_add_small_59,
                R.drawable.type_add_small_60,
                R.drawable.type_add_small_61,
                R.drawable.type_add_small_62,
                R.drawable.type_add_small_63,
                R.drawable.type_add_small_64,
                R.drawable.type_add_small_65,
                R.drawable.type_add_small_66,
                R.drawable.type_add_small_67,
                R.drawable.type_add_small_68,
                R.drawable.type_add_small_69,
                R.drawable.type_add_small_70,
                R.drawable.type_add_small_71,
                R.drawable.type_add_small_72,
                R.drawable.type_add_small_73,
                R.drawable.type_add_small_74,
                R.drawable.type_add_small_75,
                R.drawable.income_type_small_7,
                R.drawable.type_add_small_76,
                R.drawable.type_add_small_77,
                R.drawable.type_add_small_78,
                R.drawable.type_add_small_79,
                R.drawable.type_add_small_80,
                R.drawable.type_add_small_81,
                R.drawable.type_add_small_82,
                R.drawable.type_add_small_83,
                R.drawable.type_add_small_84,
                R.drawable.type_add_small_85,
                R.drawable.type_add_small_86,
                R.drawable.type_add_small_87,
                R.drawable.type_add_small_88,
                R.drawable.type_add_small_89,
                R.drawable.type_add_small_90,
                R.drawable.type_add_small_91,
                R.drawable.type_add_small_92,
                R.drawable.type_add_small_93,
                R.drawable.type_add_small_94,
        };
    }

    /**签到 图标*/
    public static int[]getDailyDayIcons(){
        // Seven sign-in icons: daily_sign_day_1 at index 0 through daily_sign_day_7 at index 6, so
        // the day number minus one is the index.
        return new int[]{
                R.drawable.daily_sign_day_1,
                R.drawable.daily_sign_day_2,
                R.drawable.daily_sign_day_3,
                R.drawable.daily_sign_day_4,
                R.drawable.daily_sign_day_5,
                R.drawable.daily_sign_day_6,
                R.drawable.daily_sign_day_7,
        };
    }

    /**获取支出类图标*/
    public static int[]getCostTypeIcon(){
        // Cost-first category table: the cost block at 0 to 15, the income block at 16 to 22 and
        // the added block at 23 to 118, 119 entries in all. Lookups with flag 0 read this table;
        // for example, typeIndex 16 with flag 0 resolves to income_type_0.
        int[]costRes=getCostTypeRes();
        int[]incomeRes=getIncomeTypeRes();
        int[]costAddRes=getTypeAddRes();
        // Sized to the sum of the three lengths, so the three copies below fill it exactly, with
        // no gaps and no overlap.
        int[]arr=new int[costRes.length+incomeRes.length+costAddRes.length];
        System.arraycopy(costRes,0,arr,0,costRes.length);
        // The income block starts right after the cost block, at costRes.length, which is 16.
        System.arraycopy(incomeRes,0,arr,costRes.length,incomeRes.length);
        // The added block starts at 16 + 7 = 23.
        System.arraycopy(costAddRes,0,arr,costRes.length+incomeRes.length,costAddRes.length);
        return arr;
    }

    /**获取支出类灰色图标*/
    public static int[]getCostTypeGrayIcon(){
        // Gray cost-first table with the same layout as getCostTypeIcon, so one index picks the
        // gray version of the same category in both.
        int[]costRes=getCostTypeGrayRes();
        int[]incomeRes=getIncomeTypeGrayRes();
        int[]costAddRes=getTypeAddGrayRes();
        int[]arr=new int[costRes.length+incomeRes.length+costAddRes.length];
        System.arraycopy(costRes,0,arr,0,costRes.length);
        System.arraycopy(incomeRes,0,arr,costRes.length,incomeRes.length);
        System.arraycopy(costAddRes,0,arr,costRes.length+incomeRes.length,costAddRes.length);
        return arr;
    }

    /**获取支出类小图标*/
    public static int[]getCostTypeSmallIcon(){
        // Small cost-first table with the same layout as getCostTypeIcon, so one index selects the
        // same category across normal, gray and small icons.
        int[]costRes=getCostTypeSmallRes();
        int[]incomeRes=getIncomeTypeSmallRes();
        int[]costAddRes=getTypeAddSmallRes();
        int[]arr=new int[costRes.length+incomeRes.length+costAddRes.length];
        System.arraycopy(costRes,0,arr,0,costRes.length);
        System.arraycopy(incomeRes,0,arr,costRes.length,incomeRes.length);
        System.arraycopy(costAddRes,0,arr,costRes.length+incomeRes.length,costAddRes.length);
        return arr;
    }

    /**获取收入类图标*/
    public static int[]getIncomeTypeIcon(){
        // Income-first table: the income block at 0 to 6, the cost block at 7 to 22 and the added
        // block at 23 to 118. The added block begins at 23 in both orderings because 7 + 16 equals
        // 16 + 7, so an added category keeps its index whatever the flag. Cost and income indexes
        // below 23 do not carry over: index 7 is cost_type_7 in the cost-first table but
        // cost_type_0 here.
        int[]incomeRes=getIncomeTypeRes();
        int[]costRes=getCostTypeRes();
        int[]costAddRes=getTypeAddRes();
        int[]arr=new int[incomeRes.length+costRes.length+costAddRes.length];
        System.arraycopy(incomeRes,0,arr,0,incomeRes.length);
        // The cost block begins at incomeRes.length, which is 7.
        System.arraycopy(costRes,0,arr,incomeRes.length,costRes.length);
        System.arraycopy(costAddRes,0,arr,incomeRes.length+costRes.length,costAddRes.length);
        return arr;
    }

    /**获取收入类灰色图标*/
    public static int[]getIncomeTypeGrayIcon(){
        // Gray income-first table with the same layout as getIncomeTypeIcon.
        int[]incomeRes=getIncomeTypeGrayRes();
        int[]costRes=getCostTypeGrayRes();
        int[]costAddRes=getTypeAddGrayRes();
        int[]arr=new int[incomeRes.length+costRes.length+costAddRes.length];
        System.arraycopy(incomeRes,0,arr,0,incomeRes.length);
        System.arraycopy(costRes,0,arr,incomeRes.length,costRes.length);
        System.arraycopy(costAddRes,0,arr,incomeRes.length+costRes.length,costAddRes.length);
        return arr;
    }

    /**获取收入类小图标*/
    public static int[]getIncomeTypeSmallIcon(){
        // Small income-first table with the same layout as getIncomeTypeIcon.
        int[]incomeRes=getIncomeTypeSmallRes();
        int[]costRes=getCostTypeSmallRes();
        int[]costAddRes=getTypeAddSmallRes();
        int[]arr=new int[incomeRes.length+costRes.length+costAddRes.length];
        System.arraycopy(incomeRes,0,arr,0,incomeRes.length);
        System.arraycopy(costRes,0,arr,incomeRes.length,costRes.length);
        System.arraycopy(costAddRes,0,arr,incomeRes.length+costRes.length,costAddRes.length);
        return arr;
    }

    /**支出颜色类数组*/
    public static int[]getCostTypeColor(Context context){
        // Builds the cost-first color table from three integer-array resources, in the same order
        // as getCostTypeIcon. An index picks matching icon and color positions only while
        // pie_cost_color, pie_income_color and pie_type_new_color have the same lengths as the
        // cost, income and added icon arrays.
        int[]costResColor=context.getResources().getIntArray(R.array.pie_cost_color);
        int[]incomeResColor=context.getResources().getIntArray(R.array.pie_income_color);
        int[]costAddResColor=context.getResources().getIntArray(R.array.pie_type_new_color);
        // Block boundaries come from the resource array lengths read on this call, not from the
        // icon array lengths.
        int[]arr=new int[costResColor.length+incomeResColor.length+costAddResColor.length];
        System.arraycopy(costResColor,0,arr,0,costResColor.length);
        System.arraycopy(incomeResColor,0,arr,costResColor.length,incomeResColor.length);
        System.arraycopy(costAddResColor,0,arr,costResColor.length+incomeResColor.length,costAddResColor.length);
        return arr;
    }

    /**收入颜色类数组*/
    public static int[]getIncomeTypeColor(Context context){
        // Income-first color table whose block order mirrors getIncomeTypeIcon: income colors
        // first, then cost colors, then added-type colors.
        int[]incomeResColor=context.getResources().getIntArray(R.array.pie_income_color);
        int[]costResColor=context.getResources().getIntArray(R.array.pie_cost_color);
        int[]costAddResColor=context.getResources().getIntArray(R.array.pie_type_new_color);
        int[]arr=new int[incomeResColor.length+costResColor.length+costAddResColor.length];
        System.arraycopy(incomeResColor,0,arr,0,incomeResColor.length);
        System.arraycopy(costResColor,0,arr,incomeResColor.length,costResColor.length);
        System.arraycopy(costAddResColor,0,arr,incomeResColor.length+costResColor.length,costAddResColor.length);
        return arr;
    }

    /**获取类型icon*/
    public static int getResTypeIcon(int flag, int typeIndex){
        // -1 is reserved for the plus icon and is checked before any table is built; other
        // negative values fall through to the range check and get entry 0.
        if(typeIndex==-1){
            return R.drawable.cost_type_plus;
        }
        int[]icons;
        // Only flag 0 selects the cost-first table; any other flag value, not just 1, selects the
        // income-first table.
        if(flag==0){
            icons=getCostTypeIcon();
        }else {
            icons=getIncomeTypeIcon();
        }
        // Out-of-range indexes fall back to entry 0 instead of throwing. With flag 0, an index of
        // 119 or more, or below -1, returns cost_type_0; with any other flag it returns
        // income_type_0.
        if(typeIndex>=icons.length||typeIndex<0){
            return icons[0];
        }
        return icons[typeIndex];
    }

    /**获取类型灰色icon*/
    public static int getResTypeGrayIcon(int flag, int typeIndex){
        // Same selection and fallback rules as getResTypeIcon, but against the gray tables. The -1
        // case still returns the regular plus icon, since no gray variant is used for it.
        if(typeIndex==-1){
            return R.drawable.cost_type_plus;
        }
        int[]icons;
        if(flag==0){
            icons=getCostTypeGrayIcon();
        }else {
            icons=getIncomeTypeGrayIcon();
        }
        if(typeIndex>=icons.length||typeIndex<0){
            return icons[0];
        }
        return icons[typeIndex];
    }

    /**获取类型小型icon*/
    public static int getResTypeSmallIcon(int flag, int typeIndex){
        // Same rules as getResTypeIcon against the small tables; -1 also returns the regular
        // cost_type_plus here.
        if(typeIndex==-1){
            return R.drawable.cost_type_plus;
        }
        int[]icons;
        if(flag==0){
            icons=getCostTypeSmallIcon();
        }else {
            icons=getIncomeTypeSmallIcon();
        }
        if(typeIndex>=icons.length||typeIndex<0){
            return icons[0];
        }
        return icons[typeIndex];
    }

    /**获取颜色*/
    public static int getResColor(Context context,int flag, int typeIndex){
        // Unlike the icon lookups, this has no special case for -1, so -1 takes the range fallback
        // and returns the first color of the chosen table.
        int[]colors;
        if(flag==0){
            colors=getCostTypeColor(context);
        }else {
            colors=getIncomeTypeColor(context);
        }
        // The fallback is entry 0: for flag 0 that is the first pie_cost_color value, and for any
        // other flag the first pie_income_color value.
        if(typeIndex>=colors.length||typeIndex<0){
            return colors[0];
        }
        return colors[typeIndex];
    }

    /**添加账本图标*/
    public static int[] getAddBillBookIcon(){
        // Nine icons for the add-book picker at indexes 0 to 8; getAddBillIcon reads from this
        // array after its reserved negative values.
        return new int[]{
                R.drawable.add_bill_book_icon1,
                R.drawable.add_bill_book_icon2,
                R.drawable.add_bill_book_icon3,
                R.drawable.add_bill_book_icon4,
                R.drawable.add_bill_book_icon5,
                R.drawable.add_bill_book_icon6,
                R.drawable.add_bill_book_icon7,
                R.drawable.add_bill_book_icon8,
                R.drawable.add_bill_book_icon9,
        };
    }

    /**账本列表图标*/
    public static int[] getBookListIcon(){
        // Nine book list icons at indexes 0 to 8, read by the getBookListIcon(int) overload.
        return new int[]{
                R.drawable.book_list_icon1,
                R.drawable.book_list_icon2,
                R.drawable.book_list_icon3,
                R.drawable.book_list_icon4,
                R.drawable.book_list_icon5,
                R.drawable.book_list_icon6,
                R.drawable.book_list_icon7,
                R.drawable.book_list_icon8,
                R.drawable.book_list_icon9,
        };
    }

    /**账本图标*/
    public static int[] getBookSceneIcon(){
        // Nine book scene images at indexes 0 to 8, read by getAccountSceneIcon.
        return new int[]{
                R.drawable.book_scene1,
                R.drawable.book_scene2,
                R.drawable.book_scene3,
                R.drawable.book_scene4,
                R.drawable.book_scene5,
                R.drawable.book_scene6,
                R.drawable.book_scene7,
                R.drawable.book_scene8,
                R.drawable.book_scene9,
        };
    }

    /**账本列表图标*/
    public static int[] getBookListSceneIcon(){
        // Nine list-sized scene images, index-aligned with getBookSceneIcon and read by
        // getAccountListSceneIcon.
        return new int[]{
                R.drawable.book_list_scene1,
                R.drawable.book_list_scene2,
                R.drawable.book_list_scene3,
                R.drawable.book_list_scene4,
                R.drawable.book_list_scene5,
                R.drawable.book_list_scene6,
                R.drawable.book_list_scene7,
                R.drawable.book_list_scene8,
                R.drawable.book_list_scene9,
        };
    }

    /**账本时间轴背景*/
    public static int[] getAccountChildBg(){
        // Nine timeline backgrounds at indexes 0 to 8, read by the getAccountChildBg(int)
        // overload.
        return new int[]{
                R.drawable.account_time_line_1,
                R.drawable.account_time_line_2,
                R.drawable.account_time_line_3,
                R.drawable.account_time_line_4,
                R.drawable.account_time_line_5,
                R.drawable.account_time_line_6,
                R.drawable.account_time_line_7,
                R.drawable.account_time_line_8,
                R.drawable.account_time_line_9,
        };
    }

    /**账户图标*/
    public static int[]getWalletAccountSelectIcon(){
        // Five wallet account icons. Unlike the book arrays, these are addressed one-based:
        // getWalletAccountSelectIcon maps value 1 to index 0.
        return new int[]{
                R.drawable.wallet_account_select1,
                R.drawable.wallet_account_select2,
                R.drawable.wallet_account_select3,
                R.drawable.wallet_account_select4,
                R.drawable.wallet_account_select5,
        };
    }

    /**
     * Large variants parallel to getWalletAccountSelectIcon: the same five positions, addressed
     * one-based through getWalletAccountSelectBigIcon(int).
     */
    public static int[]getWalletAccountSelectBigIcon(){
        return new int[]{
                R.drawable.wallet_account_select1_144,
                R.drawable.wallet_account_select2_144,
                R.drawable.wallet_account_select3_144,
                R.drawable.wallet_account_select4_144,
                R.drawable.wallet_account_select5_144,
        };
    }

    /**账户图标**/
    public static int[]getWalletAccountSetIcon(){
        // Five wallet account icons for the settings view, addressed one-based through
        // getWalletAccountSetIcon(int).
        return new int[]{
                R.drawable.wallet_account_set1,
                R.drawable.wallet_account_set2,
                R.drawable.wallet_account_set3,
                R.drawable.wallet_account_set4,
                R.drawable.wallet_account_set5,
        };
    }

    /**主页顶部界面 根据不同时间点显示*/
    public static int[]getGuideIcon(){
        // Three header images chosen by hour in getHomeGuideIcon: index 0 for 5 to 11, 1 for 12 to
        // 17, and 2 for 18 to 23 and 0 to 4.
        return new int[]{
                R.drawable.home_guide_1,
                R.drawable.home_guide_2,
                R.drawable.home_guide_3,
        };
    }

    /**重复记账图标*/
    public static int[]getEventDayIcon(){
        // Seven icons for active event-day entries. Indexes 0 to 5 come straight from the event
        // type, and index 6 is reached only through the OTHER with money type 1 rule in
        // getEventDayIcon(EventDayNode). The ended, calendar and home arrays must keep this same
        // order.
        return new int[]{
                R.drawable.event_day_other_cost,
                R.drawable.event_day_rent,
                R.drawable.event_day_installment,
                R.drawable.event_day_wage,
                R.drawable.event_day_pocket,
                R.drawable.event_day_phone_charge,
                R.drawable.event_day_other_income,
        };
    }

    /**重复记账图标 已结束*/
    public static int[]getEventDayEndIcon(){
        // Ended versions of getEventDayIcon at the same seven positions, selected when a node's
        // status is not 0.
        return new int[]{
                R.drawable.event_day_other_cost_end,
                R.drawable.event_day_rent_end,
                R.drawable.event_day_installment_end,
                R.drawable.event_day_wage_end,
                R.drawable.event_day_pocket_end,
                R.drawable.event_day_phone_charge_end,
                R.drawable.event_day_other_income_end,
        };
    }

    /**重复记账图标 日历*/
    public static int[]getEventDayCalendarIcon(){
        // Calendar versions at the same seven positions as getEventDayIcon, read by
        // getEventDayCalendarIcon(EventDayNode).
        return new int[]{
                R.drawable.event_calendar_cost_other,
                R.drawable.event_calendar_rent,
                R.drawable.event_calendar_installment,
                R.drawable.event_calendar_wage,
                R.drawable.event_calendar_pocket,
                R.drawable.event_calendar_phone_charge,
                R.drawable.event_calendar_income_other,
        };
    }

    /**重复记账图标 主页*/
    public static int[]getEventDayHomeIcon(){
        // Home-screen versions at the same seven positions, read by
        // getEventDayHomeIcon(EventDayNode).
        return new int[]{
                R.drawable.event_day_home_cost_other,
                R.drawable.event_day_home_rent,
                R.drawable.event_day_home_installment,
                R.drawable.event_day_home_wage,
                R.drawable.event_day_home_pocket,
                R.drawable.event_day_home_phone_charge,
                R.drawable.event_day_home_income_other,
        };
    }

    /**获取账本颜色 */
    public static int getBookBgColor(Context context,int color){
        // Reads the book color palette from the account_bg_colors resource on each call.
        int[]colors=context.getResources().getIntArray(R.array.account_bg_colors);
        // Valid indexes return their own color; negative or too-large values return the first
        // color in the palette.
        if(color>=0&&color<colors.length){
            return colors[color];
        }else {
            return colors[0];
        }
    }

    /**获取账本图标*/
    public static int getAccountSceneIcon(int bookIcon){
        // Indexes 0 to 8 pick their own scene image; any other value returns book_scene1.
        int[]icons=getBookSceneIcon();
        if(bookIcon>=icons.length||bookIcon<0){
            return icons[0];
        }else {
            return icons[bookIcon];
        }
    }

    /**获取账本图标*/
    public static int getAccountListSceneIcon(int bookIcon){
        // Same zero-based rule as getAccountSceneIcon: 0 to 8 pick their image, and any other
        // value returns book_list_scene1.
        int[]icons=getBookListSceneIcon();
        if(bookIcon>=icons.length||bookIcon<0){
            return icons[0];
        }else {
            return icons[bookIcon];
        }
    }

    /**获取添加账本图标 -1:未选择 -2:添加*/
    public static int getAddBillIcon(int dialogType){
        // Two negative values are reserved: -1 for the unselected picture and -2 for the add
        // button. Both are handled before the array is built, so they never reach the range
        // fallback.
        switch (dialogType){
            case -1:
                return R.drawable.add_bill_book_unselect2;
            case -2:
                return R.drawable.add_bill_book_add;
            default:
                int[]arr=getAddBillBookIcon();
                // Other negative values, and values of 9 or more, return add_bill_book_icon1.
                if(dialogType>=arr.length||dialogType<0){
                    return arr[0];
                }
                return arr[dialogType];
        }
    }

    /**获取账本列表图标*/
    public static int getBookListIcon(int dialogType){
        // Overload of the no-argument getBookListIcon: 0 to 8 pick their icon, and any other value
        // returns book_list_icon1.
        int[]arr=getBookListIcon();
        if(dialogType>=arr.length||dialogType<0){
            return arr[0];
        }
        return arr[dialogType];
    }

    /**获取账本时间轴背景*/
    public static int getAccountChildBg(int item){
        // Overload of the no-argument getAccountChildBg: 0 to 8 pick a background, and any other
        // value returns account_time_line_1.
        int[]arr=getAccountChildBg();
        if(item>=arr.length||item<0){
            return arr[0];
        }
        return arr[item];
    }

    /**获取账户图标 0不选择*/
    public static int getWalletAccountSelectIcon(int accountBgNum) {
        // 0 and -1 are reserved and return the unselected and add-wallet icons before the table is
        // read.
        if(accountBgNum==0){
            return R.drawable.wallet_account_unselect;
        }
        if(accountBgNum==-1){//添加账户图标
            return R.drawable.add_bill_add_wallet;
        }
        int[]icons=getWalletAccountSelectIcon();
        // Values above five reset to 1, and the index is num minus 1. For example, 3 gives
        // icons[2] (wallet_account_select3) and 7 gives icons[0].
        int num=accountBgNum>icons.length?1:accountBgNum;
        return icons[num-1];
    }

    /**获取账户图标 0不选择*/
    public static int getWalletAccountSelectBigIcon(int accountBgNum) {
        // Same reserved values and one-based mapping as getWalletAccountSelectIcon, but using the
        // 144 variants. The 0 and -1 results are the same drawables the small version returns.
        if(accountBgNum==0){
            return R.drawable.wallet_account_unselect;
        }
        if(accountBgNum==-1){//添加账户图标
            return R.drawable.add_bill_add_wallet;
        }
        int[]icons=getWalletAccountSelectBigIcon();
        int num=accountBgNum>icons.length?1:accountBgNum;
        return icons[num-1];
    }

    /**获取账户图标*/
    public static int getWalletAccountSetIcon(int accountBgNum) {
        // No values are reserved here: the expected input is 1 to 5, mapped to index num minus 1,
        // and values above five are treated as 1.
        int[]icons=getWalletAccountSetIcon();
        int num=accountBgNum>icons.length?1:accountBgNum;
        return icons[num-1];
    }

    /**获取主页顶部信息*/
    public static int getHomeGuideIcon(){
        int[]icons=getGuideIcon();
        // The hour is read from CalendarUtil at call time, so the result changes during the day
        // and is never stored.
        int hour= CalendarUtil.getHour();
        // Hours 5 to 11 give the first image and hours 12 to 17 the second.
        if(hour>=5&&hour<12){
            return icons[0];
        }else if(hour>=12&&hour<18){
            return icons[1];
        }else if(hour>=18&&hour<24||hour<5){
            return icons[2];
        }
        // Because && binds tighter than ||, the third test reads as 18 to 23, or below 5, so hours
        // 0 to 4 share the evening image. This last return is reached only for an hour of 24 or
        // more.
        return icons[0];
    }

    /**获取主页顶部信息 年baseTv颜色*/
    public static int getHomeYearColorTv(){
        // Uses the same hour boundaries as getHomeGuideIcon: 5 to 17 give color2, matching the
        // first two header images, and all other hours give white. The result is a color resource
        // id, not a resolved color value.
        int hour= CalendarUtil.getHour();
        if(hour>=5&&hour<12){
            return R.color.color2;
        }else if(hour>=12&&hour<18){
            return R.color.color2;
        }
        return R.color.white;
    }

    /**获取 重复记账图标*/
    public static int getEventDayIcon(EventDayNode node){
        int eventType=node.getEventType();
        int[]icon;
        // Status 0 selects the active icon set; any other status value selects the ended set.
        if(node.getStatus()==0){
            icon=getEventDayIcon();
        }else {
            icon=getEventDayEndIcon();
        }
        // Event type OTHER with money type 1 returns index 6, the other-income icon; every other
        // OTHER event gets index 0. This check runs before the range check, so index 6 must stay
        // the last of seven entries.
        if(eventType==EventDayNode.OTHER&&node.getMoneyType()==1){
            return icon[6];
        }
        // Only the upper bound is checked: an event type of seven or more falls back to index 0,
        // the other-cost icon of the chosen set.
        if(eventType<icon.length){
            return icon[eventType];
        }
        return icon[0];
    }

    /**获取 重复记账图标 日历*/
    public static int getEventDayCalendarIcon(EventDayNode node){
        int eventType=node.getEventType();
        int[]arr=getEventDayCalendarIcon();
        // Same OTHER / money-type-1 rule as getEventDayIcon. Status is not consulted here, so
        // ended events get the same calendar icon.
        if(eventType==EventDayNode.OTHER&&node.getMoneyType()==1){
            return arr[6];
        }
        // Event types 0 to 6 index directly; larger values get event_calendar_cost_other.
        if(eventType<arr.length){
            return arr[eventType];
        }
        return arr[0];
    }

    /**获取 重复记账图标 主页*/
    public static int getEventDayHomeIcon(EventDayNode node){
        int eventType=node.getEventType();
        int[]arr=getEventDayHomeIcon();
        // Same OTHER / money-type-1 rule as getEventDayIcon, also without a status check.
        if(eventType==EventDayNode.OTHER&&node.getMoneyType()==1){
            return arr[6];
        }
        if(eventType<arr.length){
            // Event types 0 to 6 index directly; larger values get event_day_home_cost_other.
            return arr[eventType];
        }
        return arr[0];
    }

    /**
     * Ignores num and returns the img_loading drawable for any value passed.
     */
    public static int getCharacterGif(int num){
        return R.drawable.img_loading;
    }
}
