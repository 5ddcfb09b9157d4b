/*
 * Opens a screen for a page URL and reports whether the URL was recognised. The part before any
 * "?" is first looked up in pageName; a hit starts the shared Flutter container activity with the
 * mapped route name and the caller's parameter map. Otherwise the full URL is tested against the
 * native prefixes in a fixed order, and the first match starts its activity with extras read from
 * the parameter map. Any throwable raised inside that dispatch is printed and turned into a false
 * result.
 */
package cn.galmevia.autoparking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.galmevia.autoparking.activity.GaodeMapUtil;
import cn.galmevia.autoparking.activity.map.MapActivity;
import cn.galmevia.autoparking.activity.OrderInfoActivity;
import cn.galmevia.autoparking.activity.SearchParking;
import cn.galmevia.autoparking.battery.ui.BatteryChargingMapActivity;
import cn.galmevia.autoparking.bean.NaviLocationBean;
import cn.galmevia.autoparking.gasstation.GasStationMapActivity;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.HashMap;
import java.util.Map;

public class PageRouter {
    public final static String FLUTTER_FRAGMENT_PAGE_URL = "sample://flutterFragmentPage";
    public final static String FLUTTER_PAGE_URL = "sample://flutterPage";
    public final static String FLUTTER_LOGIN_PAGE_URL = "sample://loginPage";
    public final static String FLUTTER_MAIN_PAGE_URL = "mainPage";
    public final static String FLUTTER_BACK_MARKET_URL = "lifeStyle";
    public final static String NATIVE_PAGE_URL = "sample://nativePage";
    public final static String NATIVE_PAGE_BATTERY_CHARGING_MAP_URL = "sample://BatteryChargingMap";//充电地图
    public final static String NATIVE_GAS_STATION_PAGE_URL = "sample://gasStationPage";
    public final static String NATIVE_PARKING_LIST_URL = "sample://parkingListPage";
    public final static String FLUTTER_SCAN_CODE_URL = "PowerBankQrCodePage";//充电宝链接
    public final static String NATIVE_STARTNAVI_URL = "sample://startNavi";//开始导航
    public final static String NATIVE_ORDERINFO_URL = "sample://orderInfoPage";

    public final static String REGISTER = "register";
    public final static String SENDSMS = "sendsms";
    public final static String UPDATEPASSWORD = "updatepassword";
    public final static String RECHARGE = "Recharge";
    public final static String PERSON_INFO = "PersonInfo";//个人中心

    /**
     * 消费记录页
     */
    public final static String HIRE_INVOICE_LIST_PAGE = "HireInvoiceListPage";

    /**
     * 支付订单页
     */
    public final static String FLUTTER_PAY_ORDER_URL = "PayOrder";

    /**
     * 投诉页
     */
    public final static String FLUTTER_COMPLAINT_PAGE = "ComplainPage";
    /**
     * 投诉列表
     */
    public final static String FLUTTER_CHECK_COMPLAINT_PAGE = "CheckComplaintPage";

    /**
     * 电池支付页
     */
    public final static String FLUTTER_BATTERY_PAY_PAGE = "BatteryPayPage";

    /**
     * 预约列表
     */
    public final static String FLUTTER_APPOINTMENT_LIST_PAGE = "AppointmentListPage";
    /**
     * 预约详情
     */
    public final static String FLUTTER_APPOINTMENT_DETAIL_PAGE = "AppointmentDetailPage";

    /**
     * 订单评价页
     */
    public final static String FLUTTER_ORDER_COMMENT_PAGE = "OrderCommentPage";
    /**
     *  订单评价详情
     */
    public final static String FLUTTER_ORDER_COMMENT_DETAIL_PAGE = "OrderCommentDetailPage";
    /**
     *  评价页
     */
    public final static String FLUTTER_EVALUATE_PAGE = "EvaluatePage";
    /**
     * 电池详情
     */
    public final static String FLUTTER_BATTERY_DETAIL_PAGE = "BatteryDetailPage";

    /**
     * 设置发票抬头
     */
    public final static String CREATE_INVOICE_TITLE_PAGE = "reateInvoiceTitlePage";

    /**
     * 发票记录
     */
    public final static String INVOICE_HISTORY_PAGE = "InvoiceHistoryPage";

    /**
     * 开发票
     */
    public final static String OPEN_STOP_INVOICE_PAGE = "OpenStopInvoicePage";

    /**
     * 发票列表
     */
    public final static String STOP_INVOICE_LIST_PAGE = "StopInvoiceListPage";

    /**
     * 开发票规则
     */
    public final static String INVOICE_RULE_PAGE = "InvoiceRulePage";

    /**
     * 电站搜索
     */
    public final static String FLUTTER_STATION_SEARCH_PAGE = "StationSearchPage";

    /**
     * 电站筛选
     */
    public final static String FLUTTER_STATION_FILTER_PAGE = "StationFilterPage";

    /**
     * 电站详情
     */
    public final static String FLUTTER_STATION_DETAIL_PAGE = "StationDetailPage";

    /**
     * 电池能源主页
     */
    public final static String FLUTTER_BATTERY_CHARGING_STATE_PAGE = "BatteryChargingStatePage";


    public final static Map<String, String> pageName = new HashMap<String, String>() {{
        put("first", "first");
        put("second", "second");
        put("tab", "tab");
        put("sample://flutterPage", "flutterPage");
        put("sample://loginPage", "loginPage");
        put(FLUTTER_SCAN_CODE_URL, FLUTTER_SCAN_CODE_URL);
        put(FLUTTER_MAIN_PAGE_URL, FLUTTER_MAIN_PAGE_URL);
        put(FLUTTER_BACK_MARKET_URL, FLUTTER_BACK_MARKET_URL);
        put(REGISTER, REGISTER);//注册
        put(SENDSMS, SENDSMS);//验证码
        put(UPDATEPASSWORD, UPDATEPASSWORD);//修改密码
        put(RECHARGE, RECHARGE);//充值
        put(HIRE_INVOICE_LIST_PAGE, HIRE_INVOICE_LIST_PAGE);//消费记录
        put(FLUTTER_PAY_ORDER_URL, FLUTTER_PAY_ORDER_URL);
        put(FLUTTER_COMPLAINT_PAGE, FLUTTER_COMPLAINT_PAGE);
        put(FLUTTER_CHECK_COMPLAINT_PAGE, FLUTTER_CHECK_COMPLAINT_PAGE);
        put(FLUTTER_BATTERY_PAY_PAGE, FLUTTER_BATTERY_PAY_PAGE);
        put(FLUTTER_APPOINTMENT_DETAIL_PAGE, FLUTTER_APPOINTMENT_DETAIL_PAGE); //预约详情
        put(FLUTTER_APPOINTMENT_LIST_PAGE, FLUTTER_APPOINTMENT_LIST_PAGE); //预约列表
        put(FLUTTER_ORDER_COMMENT_PAGE, FLUTTER_ORDER_COMMENT_PAGE);
        put(FLUTTER_ORDER_COMMENT_DETAIL_PAGE, FLUTTER_ORDER_COMMENT_DETAIL_PAGE);
        put(FLUTTER_EVALUATE_PAGE, FLUTTER_EVALUATE_PAGE);
        put(FLUTTER_BATTERY_DETAIL_PAGE, FLUTTER_BATTERY_DETAIL_PAGE);

        put(FLUTTER_STATION_SEARCH_PAGE, FLUTTER_STATION_SEARCH_PAGE);
        put(FLUTTER_STATION_FILTER_PAGE, FLUTTER_STATION_FILTER_PAGE);
        put(FLUTTER_STATION_DETAIL_PAGE, FLUTTER_STATION_DETAIL_PAGE);//电站详情
        put(FLUTTER_BATTERY_CHARGING_STATE_PAGE, FLUTTER_BATTERY_CHARGING_STATE_PAGE);

        put(INVOICE_HISTORY_PAGE, INVOICE_HISTORY_PAGE);
        put(INVOICE_RULE_PAGE, INVOICE_RULE_PAGE);
        put(CREATE_INVOICE_TITLE_PAGE, CREATE_INVOICE_TITLE_PAGE);
        put(PERSON_INFO, PERSON_INFO);//个人中心

        put(STOP_INVOICE_LIST_PAGE, STOP_INVOICE_LIST_PAGE);//开发票列表
        put(OPEN_STOP_INVOICE_PAGE, OPEN_STOP_INVOICE_PAGE);//开发票
    }};


    /**
     * open Flutter Page By Url
     *
     * @param context   context
     * @param url       page url
     * @param urlParams url params
     * @return open result
     */
    public static boolean openPageByUrl(Context context, String url, Map urlParams) {
        // Uses request code 0, which only matters for the branches that call
        // startActivityForResult.
        return openPageByUrl(context, url, urlParams, 0);
    }

    public static boolean openPageByUrl(Context context, String url, Map urlParams, int requestCode) {
        // The "?" is escaped because split takes a regex, so "PayOrder?id=3" yields "PayOrder".
        // This line runs before the try block, so a null url throws a NullPointerException to the
        // caller instead of returning false.
        String realUrl = url.split("\\?")[0];
        try {
            // The exact pageName lookup runs before every prefix test, so a registered Flutter
            // name is never handled by a native branch.
            if (pageName.containsKey(realUrl)) {
                // Each call builds an intent that asks the container activity for a new engine,
                // passes the whole urlParams map through unchanged and uses an opaque background.
                Intent intent = new BoostFlutterActivity.NewEngineIntentBuilder(MyBoostFlutterActivity.class)
                        .url(pageName.get(realUrl))
                        .params(urlParams)
                        .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque)
                        .build(context);
                // An Activity context gets startActivityForResult so its onActivityResult sees
                // requestCode; any other context needs FLAG_ACTIVITY_NEW_TASK for Android to start
                // an activity outside a task.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            } else if (url.startsWith(NATIVE_GAS_STATION_PAGE_URL)) {
                context.startActivity(new Intent(context, GasStationMapActivity.class).putExtra("type", (String) urlParams.get("type")));
                return true;
            } else if (url.startsWith(FLUTTER_FRAGMENT_PAGE_URL)) {
                // A URL with this prefix is reported as handled without starting anything.
                return true;
            } else if (url.startsWith(NATIVE_ORDERINFO_URL)) {
                // String.valueOf turns a missing key into the text "null", not a null reference.
                String orderID = String.valueOf(urlParams.get("orderId"));
                // orderType is sent as an empty string when the key is absent.
                String orderType = "";
                if (urlParams.containsKey("orderType"))
                    orderType = String.valueOf(urlParams.get("orderType"));
                context.startActivity(new Intent(context, OrderInfoActivity.class).putExtra("orderID", orderID).putExtra("orderType", orderType));
                return true;
            }
            else if (url.startsWith(NATIVE_PAGE_URL)) {
                // Each value is cast to String, so a numeric id in the map throws
                // ClassCastException and the method returns false.
                String parking_type = (String) urlParams.get("parking_type");
                String parkid = (String) urlParams.get("parksid");
                String section_id = (String) urlParams.get("sectionid");
                String location = (String) urlParams.get("location");
                // parksid falls back to sectionid when parksid is null or empty, for example
                // parksid "" with sectionid "12" sends "12".
                context.startActivity(new Intent(context, MapActivity.class)
                        .putExtra("location", location)
                        .putExtra("parksid", TextUtils.isEmpty(parkid) ? section_id : parkid)
                        .putExtra("parking_type", parking_type));
                return true;
            }
            else if (url.startsWith(NATIVE_PAGE_BATTERY_CHARGING_MAP_URL)) {
                context.startActivity(new Intent(context, BatteryChargingMapActivity.class));
                return true;
            }
            else if (url.startsWith(NATIVE_PARKING_LIST_URL)) {
                // fromFlutter is always set to true for this screen, and the result path below
                // matches the Flutter branch.
                Intent intent = new Intent(context, SearchParking.class).putExtra("fromFlutter", true);
                // querysection defaults to false when the key is absent; a present value must be a
                // Boolean, and a null value fails on unboxing, which is caught.
                boolean isQueryInParking = false;
                if (urlParams.containsKey("querysection"))
                    isQueryInParking = (boolean) urlParams.get("querysection");
                intent.putExtra("querysection", isQueryInParking);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            }
            else if (url.startsWith(NATIVE_STARTNAVI_URL)) {
                // Coordinates go through String.valueOf and then Double.valueOf, so "31.2" becomes
                // 31.2, while a missing key yields "null" and a NumberFormatException that ends in
                // false.
                String lat = String.valueOf(urlParams.get("lat"));
                String lng = String.valueOf(urlParams.get("lng"));
                String parksName = String.valueOf(urlParams.get("parksname"));
                NaviLocationBean item = new NaviLocationBean();
                item.endLat = Double.valueOf(lat);
                item.endLon = Double.valueOf(lng);
                item.endAddress = parksName;
                // The target coordinates and parksname are packed into a NaviLocationBean and
                // handed to GaodeMapUtil.startNavi.
                GaodeMapUtil.startNavi(context,item);
                return true;
            }
            // Reached only when neither the pageName lookup nor any prefix matched.
            return false;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
}
