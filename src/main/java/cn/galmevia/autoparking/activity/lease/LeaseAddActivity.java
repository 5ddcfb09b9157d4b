/*
 * Form for applying for a long-term lease card. The user first picks a parking lot and lease
 * period on a map screen, whose result fills parkingBean and leaseStayBean. Up to three plates are
 * then chosen from the user's plate list, and each is checked with the server before it fills a
 * slot. Name, ID number, phones and two photos come next, and commit posts everything, then opens
 * the payment screen and passes its outcome back to this screen's caller. The three plate slots
 * live in parallel lists indexed by slot number. plateContainerPosition records which slot a plate
 * choice fills, and currentPosition records which photo a picker result replaces.
 */
package cn.galmevia.autoparking.activity.lease;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.PayActivity;
import cn.galmevia.autoparking.bean.LeasePhoneBean;
import cn.galmevia.autoparking.bean.LeasePhotoBean;
import cn.galmevia.autoparking.bean.LeaseStayBean;
import cn.galmevia.autoparking.bean.PlateBean;
import cn.galmevia.autoparking.bean.page.ParkingPageBean;
import cn.galmevia.autoparking.camera.PhotoBaseActivity;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.DialogUtil;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.KeyboardUtil;
import cn.galmevia.autoparking.utils.St;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.RoundRectImageView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写申请信息界面
 */
public class LeaseAddActivity extends PhotoBaseActivity {

    /**
     * These fields are null until ButterKnife.bind in onCreate fills them through the generated
     * binder, so nothing may touch them before that call.
     */
    @Bind(R.id.act_lease_add_chooseBtn)
    Button chooseBtn;
    @Bind(R.id.act_lease_add_chooseLayout)
    LinearLayout chooseLayout;
    @Bind(R.id.act_lease_add_cardLayout)
    LinearLayout cardLayout;

    @Bind(R.id.act_lease_add_backLayout)
    LinearLayout backLayout;

    @Bind(R.id.act_lease_add_parkingNameTv)
    TextView parkingNameTv;
    @Bind(R.id.act_lease_add_cardNameTv)
    TextView cardNameTv;
    @Bind(R.id.act_lease_add_cardTimeTv)
    TextView cardTimeTv;
    @Bind(R.id.act_lease_add_moneyTv)
    TextView moneyTv;
    @Bind(R.id.act_lease_add_reChooseBtn)
    TextView reChooseBtn;


    @Bind(R.id.act_lease_add_nameEt)
    EditText nameEt;
    @Bind(R.id.act_lease_add_idEt)
    EditText idEt;
    @Bind(R.id.act_lease_add_carNumberContainer)
    LinearLayout carNumberContainer;
    @Bind(R.id.act_lease_add_carNumberHintTv)
    TextView carNumberHintTv;

    @Bind(R.id.act_lease_add_img1Layout)
    LinearLayout img1Layout;
    @Bind(R.id.act_lease_add_img1Iv)
    RoundRectImageView img1Iv;
    @Bind(R.id.act_lease_add_img2Layout)
    LinearLayout img2Layout;
    @Bind(R.id.act_lease_add_img2Iv)
    RoundRectImageView img2Iv;

    @Bind(R.id.act_lease_add_commitBtn)
    Button commitBtn;


    /**
     * Request codes for startActivityForResult; onActivityResult tells the map and payment results
     * apart from the base class's camera and album codes by these values.
     */
    final private int GO_MAP_VIEW = 11;
    final private int GO_PAY_VIEW = 12;

    /**
     * Holds only the most recently shown dialog; each show method overwrites it, and closeDialog
     * dismisses whatever it currently points to.
     */
    private Dialog dialog;
    private Context context;
    /**
     * parkingBean and leaseStayBean are set together from the map screen's result, and both must
     * be non-null before plates can be chosen or the form committed.
     */
    private ParkingPageBean.ParkingBean parkingBean;
    private LeaseStayBean leaseStayBean;
    /**
     * Either 0 or 1, set just before chosePic so the picker result lands in the first or second
     * photo.
     */
    private int currentPosition; // 记录当前添加或更换的图片的位置
    private String imgPath1; // 图片路径
    private String imgPath2; // 图片路径
    /**
     * Filled from the commit response and handed back to the caller once payment returns.
     */
    private String monthlyCardId;

    /**
     * Three plate rows. plateTvList, phoneEtList and plateIvList each get one entry per row in the
     * same order, so index i always refers to the same row.
     */
    final private int plateContainerSize = 3;
    /**
     * Slot that the next server-approved plate is written into; set when an empty slot is tapped.
     */
    private int plateContainerPosition = 0;
    private List<TextView> plateTvList = new ArrayList<>();
    private List<EditText> phoneEtList = new ArrayList<>();
    private List<ImageView> plateIvList = new ArrayList<>();
    private KeyboardUtil keyboardUtil;
    private List<PlateBean> plateBeanList = new ArrayList<>();
    /**
     * userPlateList caches the user's plates after the first successful fetch. tempList holds
     * exactly the choices shown in the dialog, so the index it returns maps back to a plate.
     */
    private List<String> userPlateList = new ArrayList<>();
    private List<String> tempList;

    public static Intent newIntent(Context context) {
        return new Intent(context, LeaseAddActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initView, because initView registers listeners on the bound
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_add);
        ButterKnife.bind(this);

        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // Kept as a field so anonymous callbacks and dialogs can reach the activity as a Context.
        context = this;
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "填写申请信息");
        backLayout.setOnClickListener(this);

        chooseBtn.setOnClickListener(this);
        reChooseBtn.setOnClickListener(this);

        // 初始化车牌容器
        carNumberContainer.removeAllViews();
        // Inflates one row per slot and appends its views to the three lists in slot order.
        // removeAllViews just before this loop keeps the container from holding extra rows.
        for (int i = 0; i < plateContainerSize; i++) {
            // Copied into a final local so each row's listener remembers its own slot number.
            final int position = i;
            View item = View.inflate(context, R.layout.item_act_lease_add_plate, null);
            final TextView plateHintTv = (TextView) item.findViewById(R.id.item_act_lease_add_plateHintTv);
            final TextView plateTv = (TextView) item.findViewById(R.id.item_act_lease_add_plateTv);
            final EditText phoneEt = (EditText) item.findViewById(R.id.item_act_lease_add_phoneEt);
            final ImageView plateIv = (ImageView) item.findViewById(R.id.item_act_lease_add_plateIv);

            plateTvList.add(plateTv);
            phoneEtList.add(phoneEt);
            plateIvList.add(plateIv);

            plateHintTv.setText("车牌" + (i + 1));

            // 未选择车牌时，点击弹出车牌选择菜单
            plateTv.setTag(false);
            plateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean isCheck = (Boolean) v.getTag();
                    if (!isCheck) {
                        plateContainerPosition = position;
                        getPlateList();
                    }
                }
            });

            carNumberContainer.addView(item);
        }

        // The icon on each row clears its slot: it restores the down icon, resets the tag to
        // false, and empties the plate and phone. The slot can then be chosen again, and commit
        // skips it.
        for (int i = 0; i < plateContainerSize; i++) {
            final int position = i;
            plateIvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plateIvList.get(position).setImageResource(R.drawable.down);
                    plateTvList.get(position).setTag(false);
                    plateTvList.get(position).setText("");
                    phoneEtList.get(position).setText("");
                }
            });
        }

        // The hint's count comes from plateContainerSize, so it follows any change to the number
        // of slots.
        carNumberHintTv.setText("注：" + St.formatInteger(plateContainerSize) + "个车牌同一时间只免费停放一辆车");
        img1Layout.setOnClickListener(this);
        img1Iv.setOnClickListener(this);
        img2Layout.setOnClickListener(this);
        img2Iv.setOnClickListener(this);

        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes every click registered in initView. Both back ids finish the screen, choose and
        // re-choose both open the map, and each photo's layout and image share one branch.
        switch (v.getId()) {
            case R.id.title_view_back:
            case R.id.act_lease_add_backLayout:
                finish();
                break;
            case R.id.act_lease_add_chooseBtn:
            case R.id.act_lease_add_reChooseBtn:
                // The chosen lot and card come back through onActivityResult under GO_MAP_VIEW.
                startActivityForResult(LeaseMapActivity.newIntent(context), GO_MAP_VIEW);
                break;
            case R.id.act_lease_add_img1Layout:
            case R.id.act_lease_add_img1Iv:
                currentPosition = 0;
                chosePic(context);
                break;
            case R.id.act_lease_add_img2Layout:
            case R.id.act_lease_add_img2Iv:
                currentPosition = 1;
                chosePic(context);
                break;
            case R.id.act_lease_add_commitBtn:
                commit();
                break;
        }
    }

    /**
     * A card must be chosen first, because the plate check sends the parking id and card dates. A
     * non-empty cache opens the chooser at once; otherwise the list is fetched. A list that parses
     * to null leaves the cache empty, so the next tap fetches again.
     */
    private void getPlateList() {
        if (leaseStayBean == null || parkingBean == null) {
            showToast("请选择长租证");
            return;
        }
        if (!userPlateList.isEmpty()) {
            showChoosePlateDialog();
        } else {
            RequestParams params = new RequestParams();
            params.put("token", spUtil.getToken());

            OkHttpClientManager.getAsyn(params, "services/web/appMonthlyCardResource/appGetPlateListByUserId", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    showToast("网络请求失败");
                }

                @Override
                public void onResponse(String result, String message, String content) {
                    if ("SUCCESS".equals(result)) {
                        plateBeanList = GsonUtil.jsonToClassList(content, new TypeToken<List<PlateBean>>() {
                        });
                        if (null != plateBeanList) {
                            userPlateList.clear();
                            for (PlateBean plateBean : plateBeanList) {
                                userPlateList.add(plateBean.getLicencePlate());
                            }
                            showChoosePlateDialog();
                        }
                    } else {
                        showToast(message);
                    }
                }
            });
        }
    }

    /**
     * Offers the user's plates minus those already shown in any slot. List.remove drops one
     * matching entry. For example, with plates A, B and C, and B in slot 0, the dialog lists A and
     * C; picking index 1 checks C. With nothing left, a toast says no plate is available.
     */
    private void showChoosePlateDialog() {
        if (!userPlateList.isEmpty()) {
            tempList = new ArrayList<>();
            tempList.addAll(userPlateList);
            for (int i = 0; i < plateTvList.size(); i++) {
                String plate = plateTvList.get(i).getText().toString().trim();
                if (!TextUtils.isEmpty(plate)) {
                    tempList.remove(plate);
                }
            }
            if (tempList.isEmpty()) {
                showToast("没有可选择车牌号");
            } else {
                String[] items = new String[tempList.size()];
                items = tempList.toArray(items);
                DialogUtil.SingleChooseDialog(context, "请选择车牌号", items, new DialogUtil.SingleChooseDialogListener() {
                    @Override
                    public void selectItem(int position) {
                        // The pick is not written to the slot here; it fills the slot only after
                        // the server accepts it in checkPlateCanUse.
                        checkPlateCanUse(tempList.get(position));
                    }
                });

            }
        }
    }

    /**
     * 检查车牌是否可用
     */
    private void checkPlateCanUse(final String licencePlate) {
        // The loading animation starts here and stops in both the error and response callbacks, so
        // it ends whatever the outcome.
        startAnimation();
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        params.put("licencePlate", licencePlate);
        params.put("parkingId", parkingBean.getParkingId());
        params.put("stayRentCardId", leaseStayBean.getRentCardId());
        params.put("effectiveStaTime", leaseStayBean.getEffectiveStartTime());
        params.put("effectiveEndTime", leaseStayBean.getEffectiveEndTime());

        OkHttpClientManager.getAsyn(params, "services/web/appMonthlyCardResource/appCheckPlateCanUse", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                if ("SUCCESS".equals(result)) {
                    // On success the slot chosen by plateContainerPosition gets the plate text, a
                    // true tag that blocks reopening the chooser, and the delete icon.
                    if (plateContainerPosition >= 0) {

                        TextView tv = plateTvList.get(plateContainerPosition);
                        tv.setText(licencePlate);
                        tv.setTag(true);
                        plateIvList.get(plateContainerPosition).setImageResource(R.drawable.add_car_delete);
                    }
                } else {
                    // On rejection the slot stays unchanged, and the plate is shown with the
                    // server's message.
                    showErrorDialog(licencePlate, message);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelling the map, picker or payment screen
        // leaves the current state as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GO_MAP_VIEW:
                    // Both beans are read from the map screen's extras, then refreshView swaps the
                    // choose prompt for the card summary.
                    leaseStayBean = (LeaseStayBean) data.getSerializableExtra("leaseStayBean");
                    parkingBean = (ParkingPageBean.ParkingBean) data.getSerializableExtra("parkingBean");
                    refreshView();
                    break;
                // 选择图片返回
                case REQUEST_CAMERA:
                case REQUEST_ALBUM:
                    // currentPosition decides which photo receives the picked image. The path
                    // returned by displayImage becomes what commit encodes, and the placeholder
                    // layout is hidden behind the image.
                    if (currentPosition == 0) {
                        imgPath1 = displayImage(img1Iv, getImagePath(context, requestCode, data));
                        img1Layout.setVisibility(View.GONE);
                        img1Iv.setVisibility(View.VISIBLE);
                    } else if (currentPosition == 1) {
                        imgPath2 = displayImage(img2Iv, getImagePath(context, requestCode, data));
                        img2Layout.setVisibility(View.GONE);
                        img2Iv.setVisibility(View.VISIBLE);
                    }
                    break;
                case GO_PAY_VIEW:
                    // Forwards the payment screen's isGoDetail flag and the monthlyCardId from
                    // commit to this screen's caller. With null data the caller still gets
                    // RESULT_OK, but with no extras.
                    Intent intent = new Intent();
                    if (data != null) {
                        intent.putExtra("isGoDetail", data.getBooleanExtra("isGoDetail", false));
                        intent.putExtra("monthlyCardId", monthlyCardId);
                    }

                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With either bean missing, only the choose prompt shows; otherwise the card summary shows the
     * lot name, card name, date range and formatted total.
     */
    private void refreshView() {
        if (leaseStayBean == null || parkingBean == null) {
            chooseLayout.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
        } else {
            chooseLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);

            parkingNameTv.setText(parkingBean.getParkingName());
            cardNameTv.setText(leaseStayBean.getRentCardName());
            cardTimeTv.setText(leaseStayBean.getEffectiveStartTime() + "  至  " + leaseStayBean.getEffectiveEndTime());
            moneyTv.setText(StringUtil.doubleFormat(leaseStayBean.getTotalAmount()) + "元");
        }
    }

    /**
     * Checks run in a fixed order: card, name, ID, duplicate plates, phones, at least one plate,
     * then both photos. The first failure shows a toast and returns before the animation starts or
     * any request is sent.
     */
    private void commit() {
        if (leaseStayBean == null || parkingBean == null) {
            showToast("请选择长租证");
            return;
        }

        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }

        String id = idEt.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            showToast("请输入身份证号");
            return;
        } else if (id.length() < 17) {
            showToast("请输入正确的身份证号");
            return;
        }

        // 检查车牌重复项
        String samePlate = checkSamePlate(plateTvList);
        if (!TextUtils.isEmpty(samePlate)) {
            showSamePlateDialog(samePlate);
            return;
        }

        // 检查车牌填写情况
        boolean isPlateEmpty = true;
        for (int i = 0; i < plateTvList.size(); i++) {
            String plate = plateTvList.get(i).getText().toString().trim();
            String phone = phoneEtList.get(i).getText().toString().trim();

            // Only filled slots need a phone, and it must be exactly 11 characters after trimming;
            // an empty slot's phone is ignored.
            if (!TextUtils.isEmpty(plate)) {
                isPlateEmpty = false;
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入联系方式" + (i + 1));
                    return;
                } else if (phone.length() != 11) {
                    showToast("请输入正确的联系方式" + (i + 1));
                    return;
                }
            }
        }

        // Requiring at least one plate guarantees leasePhoneBeanList has an element, which get(0)
        // in the parameter array relies on.
        if (isPlateEmpty) {
            showToast("请选择车牌");
            return;
        }

        if (TextUtils.isEmpty(imgPath1)) {
            showToast("请添加行驶证照片");
            return;
        }

        if (TextUtils.isEmpty(imgPath2)) {
            showToast("请添加证件照");
            return;
        }

        startAnimation();

        // The monthly amount is parsed as an integer and multiplied by the month count between the
        // card's dates. For example, an amount of "200" over 3 months gives 600, sent as
        // receivable via doubleFormat and as netReceipts as the string "600".
        int totalAmount = Integer.valueOf(leaseStayBean.getAmount()) * StringUtil.getMonthDiff(leaseStayBean.getEffectiveStartTime(), leaseStayBean.getEffectiveEndTime());

        // 车牌和联系方式解析参数
        List<LeasePhoneBean> leasePhoneBeanList = new ArrayList<>();
        // Filled slots are collected in slot order, with empty ones skipped. For slots empty, B
        // and C, the list is [B, C], and licencePlateOne becomes B.
        for (int i = 0; i < plateContainerSize; i++) {
            String plate = plateTvList.get(i).getText().toString();
            String phone = phoneEtList.get(i).getText().toString().trim();

            if (!TextUtils.isEmpty(plate)) {
                leasePhoneBeanList.add(new LeasePhoneBean(plate, phone));
            }
        }
        Gson gson = new Gson();
        final JsonArray leasePhoneBeanArray = gson.toJsonTree(leasePhoneBeanList, new TypeToken<List<LeasePhoneBean>>() {
        }.getType()).getAsJsonArray();


        // 图片解析参数
        LeasePhotoBean leasePhotoBean1 = new LeasePhotoBean();
        // Both photos are sent base64-encoded in a fixed order: first photo, then second.
        leasePhotoBean1.setMonthlyCardPhoto(StringUtil.encodeBase64File(imgPath1));

        LeasePhotoBean leasePhotoBean2 = new LeasePhotoBean();
        leasePhotoBean2.setMonthlyCardPhoto(StringUtil.encodeBase64File(imgPath2));
        List<LeasePhotoBean> leasePhotoBeanList = new ArrayList<>();
        leasePhotoBeanList.add(leasePhotoBean1);
        leasePhotoBeanList.add(leasePhotoBean2);
        JsonArray jsonArray = gson.toJsonTree(leasePhotoBeanList, new TypeToken<List<LeasePhotoBean>>() {
        }.getType()).getAsJsonArray();


        // memberCarSet carries every filled plate with its phone, while licencePlateOne and
        // phoneNumOne repeat the first entry on its own.
        OkHttpClientManager.Param[] params = {
                new OkHttpClientManager.Param("token", spUtil.getToken()),
                new OkHttpClientManager.Param("stayRentCardId", leaseStayBean.getRentCardId()),
                new OkHttpClientManager.Param("parkingId", parkingBean.getParkingId()),
                new OkHttpClientManager.Param("customerName", name),
                new OkHttpClientManager.Param("identityCard", id),
                new OkHttpClientManager.Param("licencePlateOne", leasePhoneBeanList.get(0).getPlate()),
                new OkHttpClientManager.Param("phoneNumOne", leasePhoneBeanList.get(0).getPhoneNumber()),
                new OkHttpClientManager.Param("effectiveStaTime", leaseStayBean.getEffectiveStartTime()),
                new OkHttpClientManager.Param("effectiveEndTime", leaseStayBean.getEffectiveEndTime()),
                new OkHttpClientManager.Param("receivable", StringUtil.doubleFormat(totalAmount)),
                new OkHttpClientManager.Param("netReceipts", totalAmount + ""),
                new OkHttpClientManager.Param("remarks", ""),
                new OkHttpClientManager.Param("monthlyCardPhotoList", jsonArray.toString()),
                new OkHttpClientManager.Param("memberCarSet", leasePhoneBeanArray.toString())
        };


        // Unlike the GET calls above, this request is a POST, with the parameter array passed
        // after the callback.
        OkHttpClientManager.postAsyn("services/web/appMonthlyCardResource/appAddMonthlyCard", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                if ("SUCCESS".equals(result)) {
                    try {
                        // The order number, amount and card id are read from the response.
                        // JSONObject.get throws JSONException for a missing key, and the catch
                        // only prints the trace, so no payment screen opens in that case.
                        // monthlyCardId is assigned before the emptiness check.
                        JSONObject json = new JSONObject(content);
                        String orderSn = String.valueOf(json.get("orderSn"));
                        String receivable = String.valueOf(json.get("receivable"));
                        monthlyCardId = String.valueOf(json.get("monthlyCardId"));

                        if (!TextUtils.isEmpty(orderSn) && !TextUtils.isEmpty(receivable)) {
                            // The payment screen's result comes back under GO_PAY_VIEW, which then
                            // finishes this screen.
                            startActivityForResult(PayActivity.newIntent(context, "", orderSn, receivable, PayActivity.INTENT_TYPE_LEASE, null), GO_PAY_VIEW);
                        } else {
                            showToast("数据异常");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast(message);
                }
            }
        }, params);
    }

    /**
     * Reuses the pay-result dialog layout to show the rejected plate and the server's message,
     * with a single confirm button. The dialog is not cancelable, so only that button closes it.
     */
    private void showErrorDialog(String carNumber, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_result, null);
        ImageView topIv = (ImageView) view.findViewById(R.id.dialog_pay_result_topIv);
        ImageView bgIv = (ImageView) view.findViewById(R.id.dialog_pay_result_bg);
        TextView contentTv = (TextView) view.findViewById(R.id.dialog_pay_result_contentTv);
        TextView hintTv = (TextView) view.findViewById(R.id.dialog_pay_result_hintTv);
        Button topBtn = (Button) view.findViewById(R.id.dialog_pay_result_topBtn);
        TextView bottomBtn = (TextView) view.findViewById(R.id.dialog_pay_result_bottomBtn);

        topIv.setVisibility(View.GONE);
        bgIv.setImageResource(R.drawable.dialog_pay_bg1);
        contentTv.setText(carNumber);
        contentTv.setGravity(Gravity.CENTER_HORIZONTAL);
        hintTv.setText(message);
        hintTv.setVisibility(View.VISIBLE);

        topBtn.setText("确定");
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        bottomBtn.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.Translucent_NoTitle);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Same layout with both images and the top button hidden; the plate is embedded in a fixed
     * message, and only the bottom button closes the non-cancelable dialog.
     */
    private void showSamePlateDialog(String carNumber) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_result, null);
        ImageView topIv = (ImageView) view.findViewById(R.id.dialog_pay_result_topIv);
        ImageView bgIv = (ImageView) view.findViewById(R.id.dialog_pay_result_bg);
        TextView contentTv = (TextView) view.findViewById(R.id.dialog_pay_result_contentTv);
        TextView hintTv = (TextView) view.findViewById(R.id.dialog_pay_result_hintTv);
        Button topBtn = (Button) view.findViewById(R.id.dialog_pay_result_topBtn);
        TextView bottomBtn = (TextView) view.findViewById(R.id.dialog_pay_result_bottomBtn);

        topIv.setVisibility(View.GONE);
        bgIv.setVisibility(View.GONE);
        contentTv.setText(carNumber);
        contentTv.setGravity(Gravity.CENTER_HORIZONTAL);
        hintTv.setText("「" + carNumber + "」已存在本时段内的长租卡，请修改车牌或长租时段后重试");
        hintTv.setVisibility(View.VISIBLE);

        topBtn.setVisibility(View.GONE);
        bottomBtn.setText("我知道了");
        bottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        dialog = new Dialog(context, R.style.Translucent_NoTitle);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Only the dialog currently held in the field can be dismissed here; an earlier one replaced
     * by a later show is no longer reachable.
     */
    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 检查List<TextView>是否有相同项
     */
    private String checkSamePlate(List<TextView> tvList) {
        List<String> plateList = new ArrayList<>();
        for (TextView tv : tvList) {
            String plate = tv.getText().toString();
            // 空项不参与比较
            if (!TextUtils.isEmpty(plate)){
                if (plateList.contains(plate)) {
                    return plate;
                }
            }
            // Empty texts are added too, but they never match, because the contains check runs
            // only for non-empty text.
            plateList.add(plate);

        }
        return "";
    }

}
