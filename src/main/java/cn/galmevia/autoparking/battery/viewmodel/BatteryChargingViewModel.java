/*
 * Connects BatteryChargingModel calls to LiveData for the battery charging screen and opens pages
 * through PageRouter. Each fetch method registers a callback on the model's result and sets one or
 * more LiveData fields. toPayOrder and toBatteryChargingState then read those fields, so each
 * needs an earlier published value; otherwise getValue() is null and the first field access
 * throws. startDownTimer calls getNewStatus every ten seconds for up to an hour, and stop cancels
 * it.
 */
package cn.galmevia.autoparking.battery.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import cn.galmevia.autoparking.PageRouter;
import cn.galmevia.autoparking.base.BaseViewModel;
import cn.galmevia.autoparking.battery.model.BatteryChargingModel;
import cn.galmevia.autoparking.battery.response.GetArrearsOrderResponse;
import cn.galmevia.autoparking.battery.response.GetNewStatusResponse;
import cn.galmevia.autoparking.battery.response.GetStationTipResponse;
import cn.galmevia.autoparking.battery.response.GetWarnResponse;
import cn.galmevia.autoparking.battery.response.ListStationLocationResponse;
import cn.galmevia.autoparking.battery.resquest.GetStationTipRequest;

import java.util.HashMap;
import java.util.List;

public class BatteryChargingViewModel extends BaseViewModel {

    public MutableLiveData<List<ListStationLocationResponse.DataBean>> listStationLocationLiveData = new MutableLiveData<>();
    public MutableLiveData<GetStationTipResponse> getStationTipLiveData = new MutableLiveData<>();
    public MutableLiveData<GetNewStatusResponse.DataBean> getNewStatusLiveData = new MutableLiveData<>();
    public MutableLiveData<GetArrearsOrderResponse.DataBean> getArrearsOrderLiveData = new MutableLiveData<>();
    public MutableLiveData<GetWarnResponse.DataBean> getWarnLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> isArrearageLiveData = new MutableLiveData<Boolean>();
    /**
     * Only ever receives true, because getArrearsOrder sets it only when the cost-change flag is
     * true.
     */
    public MutableLiveData<Boolean> isCostChangeLiveData = new MutableLiveData<Boolean>();
    private final String SHARED_PREFERENCES_NAME = "FlutterSharedPreferences";
    private BatteryChargingModel batteryChargingModel;
    private CountDownTimer timer;
    /**
     * 60 × 60 × 1000 = 3,600,000 ms, one hour. With 10,000 ms ticks, that is about 360
     * getNewStatus calls.
     */
    private final int stayTime = 60 * 60 * 1000;
    /**
     * Becomes true only when the first tick is delivered, not when start() returns.
     */
    private boolean isRunning = false;
    private final SharedPreferences preferences;

    public BatteryChargingViewModel(@NonNull Application application) {
        super(application);
        batteryChargingModel = getModel(BatteryChargingModel.class);
        preferences = application.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void listStationLocation() {
        batteryChargingModel.listStationLocation().setCallBack(result -> {
            List<ListStationLocationResponse.DataBean> data = result.getData();
            // A null or empty list leaves the LiveData unchanged, so observers keep the previous
            // list.
            if (data == null || data.isEmpty()) {
                return;
            }
            listStationLocationLiveData.setValue(data);
        });
    }

    public void getWarn() {
        batteryChargingModel.getWarn().setCallBack(result -> {
            GetWarnResponse.DataBean value = result.getData();
            // Publishes the bean even when it is null.
            getWarnLiveData.setValue(value);
        });
    }

    /**
     * 跳转到支付订单页面
     *
     * @param activity
     */
    public void toPayOrder(Activity activity) {
        // Null if getArrearsOrder never published a bean, for example when its cost-change branch
        // returned early. Every call below would then throw NullPointerException.
        GetArrearsOrderResponse.DataBean value = getArrearsOrderLiveData.getValue();
        HashMap<String, Object> map = new HashMap<>();
        map.put("equipmentId", value.getEquipmentId());
        map.put("customStationName", value.getCustomStationName());
        map.put("pkConnectorId", value.getPkConnectorId());
        map.put("plate", value.getPlate());
        // Multiplies the amount by 100 and passes it as a Double, unrounded, so 12.5 becomes
        // 1250.0.
        map.put("payamount", (value.getArrearageAmount() * 100));
        map.put("isPrepaid", 0);
        map.put("chargeOrderInfoId", value.getChargeOrderInfoId());
        map.put("platecolor", value.getColor());
        map.put("parks", value.getPkParksId());
        PageRouter.openPageByUrl(activity, "BatteryPayPage", map);
    }


    /**
     * 跳转到充电状态页面|充电详情
     *
     * @param activity
     */
    public void toBatteryChargingState(Activity activity) {
        GetNewStatusResponse.DataBean value = getNewStatusLiveData.getValue();
        // Unboxed by the comparison below, so a null state throws NullPointerException.
        Integer startChargeSeqStat = value.getStartChargeSeqStat();
        //  （1 ：运行；2：空闲；3枪占用；4:故障）
        HashMap<String, String> map = new HashMap<>();
        // With the codes listed above, states 3 and 4 open the detail page keyed by
        // chargeOrderInfoId. States 1 and 2 open the charging-state page keyed by pkConnectorId.
        if (startChargeSeqStat > 2) {
            map.put("chargeOrderInfoId", value.getChargeOrderInfoId() + "");
            PageRouter.openPageByUrl(activity, "BatteryDetailPage", map);
        } else {
            map.put("pkConnectorId", value.getPkConnectorId() + "");
            PageRouter.openPageByUrl(activity, "BatteryChargingStatePage", map);

        }
    }

    public void getNewStatus() {
    }

    public void getArrearsOrder(String referenceDiscountPrice, String stationId) {
        // Falls back to an empty user id when no member id is stored, and the request is still
        // sent.
        String userId = preferences.getString("flutter.memberid", "");
        // The model's argument order is (userId, stationId, referenceDiscountPrice), which differs
        // from this method's (referenceDiscountPrice, stationId).
        batteryChargingModel.getArrearsOrder(userId, stationId, referenceDiscountPrice).setCallBack(result -> {
            GetArrearsOrderResponse.DataBean data = result.getData();
            // The flag is null-checked before unboxing, and the bean itself is expected to be
            // non-null. When the flag is true, only isCostChangeLiveData is set, and
            // getArrearsOrderLiveData keeps whatever it held before.
            if (data.getCostChange() != null && data.getCostChange()) {
                isCostChangeLiveData.setValue(data.getCostChange());
                return;
            }
            Boolean isArrearage = data.getIsArrearage();
            // The flag may be null and is published as is.
            isArrearageLiveData.setValue(isArrearage);
            getArrearsOrderLiveData.setValue(data);
        });
    }

    public void getStationTip( String id, String lat, String lng) {
        batteryChargingModel.getStationTip(new GetStationTipRequest(id,lat,lng)).setCallBack(result -> {
            // A null result is ignored, so observers keep the last station tip.
            if (result == null) {
                return;
            }
            getStationTipLiveData.setValue(result);
        });
    }

    private void startDownTimer() {
        // Skips creating a second timer while one is ticking.
        if (timer != null && isRunning) {
            return;
        }
        // Counts down stayTime and ticks every 10 seconds.
        timer = new CountDownTimer(stayTime, 1000 * 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                isRunning = true;
                getNewStatus();
            }

            @Override
            public void onFinish() {
                isRunning = false;
                getNewStatus();
            }
        };
        timer.start();
    }


    /**
     * Clearing isRunning lets the next startDownTimer build a fresh timer. cancel() also stops
     * onFinish from running.
     */
    public void stop() {
        isRunning = false;
        if (timer != null) {
            timer.cancel();
        }
    }
}
