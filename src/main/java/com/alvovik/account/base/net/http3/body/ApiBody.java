/*
 * Builds the JSON request bodies sent to the app's HTTP API, one static factory per call. Each
 * method creates a new JSONObject, puts its arguments under fixed keys (sometimes as numbers,
 * sometimes turned into strings), and passes the serialized text to ApiUtil.createBody to get an
 * OkHttp RequestBody. The methods share no state with each other. The two ad-request builders also
 * read static fields of FApplication and LogoActivity, so those must be filled in before they are
 * called. A JSONException is only printed, and the body is still built from whatever keys were put
 * before it was thrown.
 */
package com.alvovik.account.base.net.http3.body;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.moudle.ads.splash.LogoActivity;
import com.alvovik.account.util.HardwareUtil;
import com.alvovik.account.util.IpUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.RegularUtil;
import com.alvovik.account.util.ScreenUtils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and is never instantiated by its own code, so callers can use any
 * builder at any time in any order.
 */
public class ApiBody {
    /**
     * Produces {"cid": id}. With org.json, putting a null value drops the key, so a null id yields
     * an empty object "{}".
     */
    public static RequestBody bindPushChannelId(String id){
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("cid",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /*签到*/
    public static RequestBody signCheckIn(){
        // Sends an empty object, so the serialized body is exactly "{}" and the request carries no
        // parameters.
        JSONObject jsonObject=new JSONObject();
        return ApiUtil.createBody(jsonObject.toString());
    }
    /**
     * All four ints are sent as JSON strings, so page 2 becomes "2" rather than 2. The agent
     * argument goes under the key agent_level, not agent.
     */
    public static RequestBody putFansLabel(int page,int pagesize,int agent,int agent_status,String fans_uid){
        JSONObject jsonObject=new JSONObject();
        try{
          jsonObject.put("page",page+"");
          jsonObject.put("pagesize",pagesize+"");
          jsonObject.put("agent_level",agent+"");
          jsonObject.put("agent_status",agent_status+"");
          jsonObject.put("fans_uid",fans_uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * goods_id is always the number 0 and subject is always the same fixed text, whatever the
     * caller passes. client_ip comes from IpUtil for the given context rather than from an
     * argument.
     */
    public static RequestBody payAlipay(Context context,String phone,String channel,String card_worth,String amount,String type,String user_id){
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("phone",phone);
            jsonObject.put("channel", channel);
            jsonObject.put("client_ip", IpUtil.getIpString(context));
            jsonObject.put("card_worth", card_worth);
            jsonObject.put("goods_id", 0);
            jsonObject.put("subject", "示例话费充值");
            jsonObject.put("amount", amount);
            jsonObject.put("uid", user_id);
            jsonObject.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * price and status stay JSON numbers, while the paytime argument is stored under the
     * camel-case key payTime.
     */
    public static RequestBody paySucess(String orderNo, String userMobile, int price, int status, String snParams, String paytime){
       JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("orderNo",orderNo);
            jsonObject.put("userMobile",userMobile);
            jsonObject.put("price",price);
            jsonObject.put("status",status);
            jsonObject.put("snParams",snParams);
            jsonObject.put("payTime",paytime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Puts the three strings under keys that match the parameter names: realname, alipay and code.
     */
    public static RequestBody bindalipad(String realname,String alipay,String code){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("realname",realname);
            jsonObject.put("alipay",alipay);
            jsonObject.put("code",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Wraps the single invite_code argument. Later builders with one parameter follow this same
     * pattern and differ only in the key name.
     */
    public static RequestBody signup(String invite_code){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("invite_code",invite_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static RequestBody takered(String type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static RequestBody open(String id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static RequestBody putforwardmoney(String amount){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount",amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Unlike the paging builders that convert to strings, id (a long) and limit stay JSON numbers
     * here.
     */
    public static RequestBody collectlist(long id,int limit){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("limit",limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static RequestBody collect(String goods_id){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("goods_id",goods_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static RequestBody uncollect(String goods_id){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("goods_id",goods_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * page, pagesize and type are turned into strings; month is passed through as given.
     */
    public static RequestBody putOrdervips(int page,int pagesize,int type,String month){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("page",page+"");
            jsonObject.put("pagesize",pagesize+"");
            jsonObject.put("type",type+"");
            jsonObject.put("month",month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * The page argument is sent under the key channel, not page. Because content is concatenated
     * with "", a null content becomes the four-character string "null" instead of dropping the
     * key.
     */
    public static RequestBody orderquerybody(int page,String content){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("channel",""+page);
            jsonObject.put("content",""+content);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Concatenating with "" means a null userid is sent as "null", so user_id is always present in
     * the body.
     */
    public static RequestBody createshare(String userid){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("user_id",""+userid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Both values are forced to strings, so goods_id null becomes "null" and type 1 becomes "1".
     */
    public static RequestBody tkCreate(String goods_id,int type){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("goods_id",""+goods_id);
            jsonObject.put("type",""+type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * app_id and secret are fixed string literals. Only the code argument varies between calls.
     */
    public static RequestBody getPinkToken(String code){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("app_id","YOUR_APP_ID");
            jsonObject.put("secret","YOUR_APP_SECRET");
            jsonObject.put("code",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * The "86-" prefix is added only when RegularUtil.checkPhoneNumber accepts the raw number.
     * Input it rejects is sent unchanged, so a value that already has the prefix is not prefixed
     * twice, provided the checker rejects it.
     */
    public static RequestBody codeLoginRegist(String mobile, String pass, String code){
        JSONObject jsonObject=new JSONObject();
        try {
            if (RegularUtil.checkPhoneNumber(mobile)) {
                mobile = "86-" + mobile;
            }

            jsonObject.put("mobile",mobile);
            jsonObject.put("verification_code",code);
            jsonObject.put("password",pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Unlike codeLoginRegist, this always prepends "86-" without checking, so input that already
     * has the prefix ends up with it twice.
     */
    public static RequestBody signupmobile(String mobile,String code,String password){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mobile","86-"+mobile);
            jsonObject.put("verification_code",code);
            jsonObject.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static RequestBody pinkloginauth(String name,String pass){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("app_id","YOUR_APP_ID");
            jsonObject.put("account",name);
            jsonObject.put("password",pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Nests the caller's whole object under authData. The caller's object is put in directly, not
     * copied first.
     */
    public static RequestBody wxlogin(JSONObject jsonObject){
        JSONObject obj=new JSONObject();
        try {
            obj.put("authData",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(obj.toString());
    }

    /**
     * Always prefixes "86-" to the number; type stays a JSON number.
     */
    public static RequestBody regisCode(String mobile, int type){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mobile","86-"+mobile);
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * The limit argument goes under pagesize and the id string under type. Concatenating with ""
     * turns a null id into "null".
     */
    public static RequestBody getreadpack(int page,int limit,String id){
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("page",page+"");
            jsonObject.put("pagesize",limit+"");
            jsonObject.put("type",id+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * page is sent under the key id and id under category, both as strings. For example, page 1
     * and id 5 give {"id":"1","category":"5"}.
     */
    public static RequestBody getZoneAritic(int page,int id){
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("id",page+"");
            jsonObject.put("category",id+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Sends only the two paging fields as strings, e.g. index 0 and limit 20 give
     * {"page":"0","pagesize":"20"}.
     */
    public  static  RequestBody getsettddeatil(int index,int limit){
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("page",index+"");
            jsonObject.put("pagesize",limit+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static RequestBody convlink(String item_id){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("item_id",item_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static RequestBody createArticImg(String goods_ids,String img_urls){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("goods_ids",goods_ids);
            jsonObject.put("img_urls",img_urls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static RequestBody prise(String id){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Parameter names and keys are crossed: account goes to amount, type to channel, id to type,
     * and buy_id to id, all kept as their own JSON types.
     */
    public static  RequestBody createPay(int account,String type,int id,long buy_id){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("amount",account);
            jsonObject.put("channel",type);
            jsonObject.put("type",id);
            jsonObject.put("id",buy_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static  RequestBody addShare (int id,int type){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Overload chosen when the first argument is a String: it fills category_id and label_name.
     */
    public static RequestBody putTypeLabel(String categories,String content) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("category_id",categories);
            jsonObject.put("label_name",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Overload chosen when the first argument is an int: the same method name instead sends id and
     * type keys.
     */
    public static RequestBody putTypeLabel(int id,String content) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("type",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static RequestBody putMedalBody(String id){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("id",id);
        } catch(JSONException e){
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    public static RequestBody putCreateMedalBody(String type,int photos){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("type",type);
            jsonObject.put("photos",photos);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Builds an ad request from live device data gathered at call time. Only ip comes from a
     * static field, LogoActivity.ip, which must already be set.
     */
    public static RequestBody putCreateSSPBody(int type){
        // The timestamp is taken once, before any lookups, and sent later as a JSON number.
        long ts = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("xybox","example_Android");
            String adunitid;
            // Maps the type code to an ad unit: 2 gives ICON, 0 gives SCREEN, and any other value,
            // including negatives, gives FEED.
            if (type==2){
                adunitid = "ICON";
            }else if (type==0){
                adunitid = "SCREEN";
            }else {
                adunitid = "FEED";
            }
            jsonObject.put("adunitid",adunitid);
            jsonObject.put("tramaterialtype","json");
            jsonObject.put("api_ver","1.3.8");
            jsonObject.put("is_support_deeplink","1");
            jsonObject.put("secure",1);
            jsonObject.put("devicetype","0");
            jsonObject.put("os","Android");
            jsonObject.put("osv",Build.VERSION.RELEASE);
            // Device identifiers are read through HardwareUtil using the application context from
            // FApplication, so this must not run before that context is assigned.
            jsonObject.put("adid",HardwareUtil.getAndroidId(FApplication.appContext));
            jsonObject.put("imei",HardwareUtil.getIMEI(FApplication.appContext));
            jsonObject.put("mac",HardwareUtil.getMACAddress(FApplication.appContext));
            jsonObject.put("density",FApplication.appContext.getResources().getDisplayMetrics().densityDpi);
            // An empty or null reading is replaced by 46000, and so is any code other than the
            // three accepted ones. The operator field therefore always holds one of those three
            // values.
            String sp = HardwareUtil.getSnmiIMSI(FApplication.appContext);
            if (TextUtils.isEmpty(sp)) sp = "46000" ;
            if (!"46000".equals(sp)&&!"46001".equals(sp)&&!"46003".equals(sp)) sp="46000";
            jsonObject.put("operator",sp);
            // Compares the network type string in order: wifi gives 2, iden 4, hspa+ 5, lte 6, and
            // any other type gives 0.
            if (NetUtils.getNetworkType(FApplication.appContext).equals("wifi")){
                jsonObject.put("net",2);
            }else if (NetUtils.getNetworkType(FApplication.appContext).equals("iden")){
                jsonObject.put("net",4);
            }else if (NetUtils.getNetworkType(FApplication.appContext).equals("hspa+")){
                jsonObject.put("net",5);
            }else if (NetUtils.getNetworkType(FApplication.appContext).equals("lte")){
                jsonObject.put("net",6);
            }else {
                jsonObject.put("net",0);
            }
            jsonObject.put("ip",LogoActivity.ip);
            jsonObject.put("ua",FApplication.ua);
            jsonObject.put("ts",ts);
            // The requested ad size is fixed at 640 by 960 as numbers, separate from the real
            // screen size sent in dvw and dvh.
            jsonObject.put("adw", 640);
            jsonObject.put("adh", 960);
            jsonObject.put("dvw", ScreenUtils.getScreenWidth(FApplication.appContext));
            jsonObject.put("dvh", ScreenUtils.getScreenHeight(FApplication.appContext));
            jsonObject.put("orientation","0");
            jsonObject.put("vendor",Build.MANUFACTURER);
            jsonObject.put("model",Build.MODEL);
            jsonObject.put("lan","zh-CN");
            jsonObject.put("isboot", 1);
            jsonObject.put("batch_cnt", 1);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

    /**
     * Unlike putCreateSSPBody, this takes the ad unit id straight from the caller. Most device
     * fields are copied from LogoActivity static fields, so they hold whatever those fields
     * contain when this runs.
     */
    public static RequestBody putCreateXFBody(String type){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("adunitid",type);
            jsonObject.put("devicetype","0");
            jsonObject.put("os","Android");
            jsonObject.put("osv",Build.VERSION.RELEASE);
            // If LogoActivity has not set these static fields yet, their null values drop the
            // matching keys from the object instead of failing.
            jsonObject.put("adid", LogoActivity.androidId);
            jsonObject.put("imei",LogoActivity.imei);
            jsonObject.put("mac", LogoActivity.mac);
            jsonObject.put("density", LogoActivity.densaty);
            jsonObject.put("operator", LogoActivity.providers);
            jsonObject.put("net", LogoActivity.network);
            jsonObject.put("ip", LogoActivity.ip);
            jsonObject.put("ua", FApplication.ua);
            // Here ts, adw, adh, isboot and batch_cnt are sent as strings, whereas
            // putCreateSSPBody sends the same keys as numbers.
            jsonObject.put("ts", ""+System.currentTimeMillis());
            jsonObject.put("adw",  "640");
            jsonObject.put("adh", "960");
            jsonObject.put("dvw", ScreenUtils.getScreenWidth(FApplication.appContext));
            jsonObject.put("dvh", ScreenUtils.getScreenHeight(FApplication.appContext));
            jsonObject.put("orientation","0");
            // vendor here comes from Build.BRAND, while putCreateSSPBody uses Build.MANUFACTURER
            // for the same key.
            jsonObject.put("vendor",Build.BRAND);
            jsonObject.put("model",Build.MODEL);
            jsonObject.put("lan","zh-CN");
            jsonObject.put("isboot","1");
            jsonObject.put("batch_cnt", "1");

            jsonObject.put("appid", "YOUR_AD_APP_ID");
            jsonObject.put("appname", LogoActivity.apkname);
            jsonObject.put("pkgname", "com.alvovik.account");
            // csinfo is always an empty nested object, so it serializes as {} inside the body.
            jsonObject.put("csinfo",new JSONObject());
            jsonObject.put("appver", "1.0");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return ApiUtil.createBody(jsonObject.toString());
    }

}
