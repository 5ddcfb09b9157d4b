/*
 * Wraps Android SharedPreferences in a process-wide singleton that stores app settings in two
 * files: appConfig through the private helpers, and a caller-named file, here always userConfig,
 * through the public overloads. Each helper fetches the SharedPreferences again into the shared sp
 * field, so no values are cached. Each write uses commit(), which finishes the write before
 * returning. Recent searches are stored per user as a JSON array under a key built from the saved
 * user name, so saveUserName must run before searches can be saved.
 */
package cn.galmevia.autoparking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.galmevia.autoparking.bean.RecentSearchBean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SpUtil {

    private final String TAG = "SpUtil";
    private static final String CONFIG_STR = "appConfig";
    public static final String USER_CONFIG = "userConfig";

    /**
     * Created on the first getInstance call; the context passed then is kept in the static
     * instance, and the context argument of every later call is ignored.
     */
    private static SpUtil instance;
    private Context context;
    private SharedPreferences sp;

    private SpUtil(Context context) {
        this.context = context;
    }

    public static SpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtil(context);
        }
        return instance;
    }

    /**
     * Reads from appConfig and returns an empty string, not null, for an absent key, unlike the
     * public overload below.
     */
    private String getConfigStr(String key) {
        sp = context.getSharedPreferences(CONFIG_STR,
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    private void saveConfigStr(String key, String content) {
        sp = context.getSharedPreferences(CONFIG_STR,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, content);
        editor.commit();
    }

    private void saveConfigBl(String key, boolean content) {
        sp = context.getSharedPreferences(CONFIG_STR,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, content);
        editor.commit();
    }

    /**
     * Absent keys read as false, so flags such as isLocationStart start off until saved.
     */
    private boolean getConfigBl(String key) {
        sp = context.getSharedPreferences(CONFIG_STR,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public void saveConfigStr(String key, String content, String xmlName) {
        sp = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, content);
        editor.commit();
    }

    /**
     * Returns null for an absent key, so getToken, getAccount and getUserName give null before
     * anything is saved.
     */
    public String getConfigStr(String key, String xmlName) {
        sp = context.getSharedPreferences(xmlName,
                Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public void saveToken(String token) {
        saveConfigStr("token", token, USER_CONFIG);
    }

    public void saveMemberId(String id) {
        saveConfigStr("saveMemberId", id, USER_CONFIG);
    }
    
    public String getToken(){
        return getConfigStr("token", USER_CONFIG);
    }
    
    public void saveAccount(String account) {
        saveConfigStr("account", account, USER_CONFIG);
    }
    
    public String getAccount(){
        return getConfigStr("account", USER_CONFIG);
    }

    public void saveCoordinateX(String coordinateX){
        saveConfigStr("coordinateX", coordinateX);
    }
    public String getCoordinateX(){
        // The private getter yields an empty string when the key is unset, and TextUtils.isEmpty
        // then swaps in the built-in default; an explicitly saved empty string also gets the
        // default.
        String coordinateX = getConfigStr("coordinateX");
        if(TextUtils.isEmpty(coordinateX)){
            coordinateX = "126.541745";
        }
        return coordinateX;
    }
    
    public void saveCoordinateY(String coordinateY){
        saveConfigStr("coordinateY", coordinateY);
    }

    public void saveAddress(String address){
        saveConfigStr("address", address);
    }
    public String getAddress(){
        return getConfigStr("address");
    }
    public String getCoordinateY(){
        String coordinateY = getConfigStr("coordinateY");
        if(TextUtils.isEmpty(coordinateY)){
            coordinateY = "45.808984";
        }
        return coordinateY;
    }
    
    public void saveLocalCity(String city){
        saveConfigStr("city", city);
    }

    public String getLocalCity(){
        String city = getConfigStr("city");
        if(TextUtils.isEmpty(city)){
            city = "哈尔滨市";
        }
        return city;
    }
    public void saveLocalCityCode(String cityCode){
        saveConfigStr("cityCode", cityCode);
    }

    public String getLocalCityCode(){
        String cityCode = getConfigStr("cityCode");
        if(TextUtils.isEmpty(cityCode)){
            cityCode = "";
        }
        return cityCode;
    }

    public void saveLocationStart(boolean isLocationStart){

        saveConfigBl("isLocationStart", isLocationStart);

    }

    public boolean isLocationStart(){
        return getConfigBl("isLocationStart");
    }

    public void saveMessageIsRead(boolean isRead) {
        saveConfigBl("messageIsRead", isRead);
    }

    public void saveCouponIsRead(boolean isRead) {
        saveConfigBl("couponIsRead", isRead);
    }
    
    public boolean getCouponIsRead() {
        return getConfigBl("couponIsRead");
    }

    /**
     * 保存成功搜索记录
     */
    public void saveRecentSearch(String value) {
        // getUserName can return null, and TextUtils.isEmpty treats null and empty alike, so
        // nothing is stored or cleared until a user name has been saved.
        String userName = getUserName();

        if(TextUtils.isEmpty(userName)){
            return;
        }

        // A null or empty value acts as a clear request: the else branch overwrites this user's
        // list with an empty string.
        if(!TextUtils.isEmpty(value)){

            List<RecentSearchBean> recentSearchList = getRecentSearch();
            boolean needAdd = true;
            // A value is never stored twice; a repeat only refreshes the update time of the
            // existing entry, and the later sort may move it.
            for (RecentSearchBean bean : recentSearchList) {
                if (value.equals(bean.getContent())){
                    bean.setUpdateTime(DateUtil.date2String(new Date()));
                    needAdd = false;
                    break;
                }
            }
            if(needAdd) {
                recentSearchList.add(new RecentSearchBean(value, DateUtil.date2String(new Date())));
            }
            // The order comes from RecentSearchBean's compareTo, so which entry ends up at index
            // 10 depends on that ordering.
            Collections.sort(recentSearchList);
            // Only one entry is removed, which is enough because at most one is added per call: 10
            // saved entries plus a new value make 11, and after sorting the element at index 10 is
            // dropped.
            if(recentSearchList.size() > 10){//存储最近使用的10条数据
                recentSearchList.remove(10);
            }
            Gson gson = new Gson();
            JsonArray jsonArray = gson.toJsonTree(recentSearchList,
                    new TypeToken<List<RecentSearchBean>>() {
                    }.getType()).getAsJsonArray();

            // The key is recentSearch_ plus the user name inside userConfig, so each user keeps a
            // separate list.
            saveConfigStr("recentSearch_" + userName, jsonArray.toString(), USER_CONFIG);

            Log.i(TAG, "保存订单搜索记录：\nuserName = " + userName + "\njsonArray = " + jsonArray.toString());

        }else {
            saveConfigStr("recentSearch_" + userName, "", USER_CONFIG);

            Log.i(TAG, "清空订单搜索记录：\nuserName = " + userName);
        }

    }

    /**
     * 获取最近搜索记录
     */
    public List<RecentSearchBean> getRecentSearch() {

        // Builds the same per-user key as saveRecentSearch; an absent or empty entry falls through
        // to the empty list at the end.
        String jsonArrayStr = getConfigStr("recentSearch_" + getUserName(), USER_CONFIG);
        if(!TextUtils.isEmpty(jsonArrayStr)) {
            List<RecentSearchBean> localRecentSearchList = GsonUtil.jsonToClassList(jsonArrayStr,
                    new TypeToken<List<RecentSearchBean>>() {
                    });
            // A null result from GsonUtil also falls through to the empty list.
            if (localRecentSearchList != null) {
                Collections.sort(localRecentSearchList);
                List<RecentSearchBean> recentSearchList = new ArrayList<>();

                // The elements are copied into a new ArrayList, so the caller gets a resizable
                // list; saveRecentSearch relies on that when it adds to it.
                for (RecentSearchBean bean : localRecentSearchList) {
                    recentSearchList.add(bean);

                }
                return recentSearchList;
            }
        }

        return new ArrayList<>();
    }

    public void saveUserName(String userName) {
        saveConfigStr("userName", userName, USER_CONFIG);
    }

    public String getUserName() {
        return getConfigStr("userName", USER_CONFIG);
    }
}
