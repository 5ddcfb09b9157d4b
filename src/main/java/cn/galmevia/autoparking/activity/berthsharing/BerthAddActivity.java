/*
 * Collects a berth number and up to three proof photos for the parking lot passed in the intent,
 * then submits them for review. The photo slots are held as three entries of imgPathList, where an
 * empty string means no photo. addImg and deleteImg keep the filled paths packed at the front, and
 * refreshView redraws the slots from that list. commit first posts the berth details, takes
 * berthCheckId from the reply, and then uploads each photo as Base64 through postImage. The screen
 * closes with RESULT_OK only once the number of successful uploads equals the count taken in
 * commit.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.page.ParkingPageBean;
import cn.galmevia.autoparking.camera.PhotoBaseActivity;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.RoundRectImageView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BerthAddActivity extends PhotoBaseActivity {

    @Bind(R.id.act_berth_add_et1)
    EditText berthSnEt;
    @Bind(R.id.act_berth_add_imgIv1)
    RoundRectImageView imgIv1;
    @Bind(R.id.act_berth_add_deleteIv1)
    ImageView deleteIv1;
    @Bind(R.id.act_berth_add_imgLayout1)
    RelativeLayout imgLayout1;
    @Bind(R.id.act_berth_add_imgIv2)
    RoundRectImageView imgIv2;
    @Bind(R.id.act_berth_add_deleteIv2)
    ImageView deleteIv2;
    @Bind(R.id.act_berth_add_imgLayout2)
    RelativeLayout imgLayout2;
    @Bind(R.id.act_berth_add_imgIv3)
    RoundRectImageView imgIv3;
    @Bind(R.id.act_berth_add_deleteIv3)
    ImageView deleteIv3;
    @Bind(R.id.act_berth_add_imgLayout3)
    RelativeLayout imgLayout3;

    @Bind(R.id.act_berth_add_commitBtn)
    Button commitBtn;

    // 停车场数据
    private ParkingPageBean.ParkingBean parkingBean;
    // ImageView列表
    private List<ImageView> imgIvList = new ArrayList<>();
    // 删除ImageView列表
    private List<ImageView> deleteIvList = new ArrayList<>();
    // RelativeLayout列表
    private List<RelativeLayout> imgLayoutList = new ArrayList<>();
    // 现在选择图片的位置
    private int currentPosition;

    // 从服务器获取的车位审查id
    private String berthCheckId;
    // 需要上传图片的总数
    private int imgListSize;
    // 已经上传了的图片数量
    private int postNumber;
    // 图片路径，如果为""，代表没有图片
    private List<String> imgPathList = new ArrayList<>();

    /**
     * The ParkingBean travels as a Serializable extra under the key parkingBean, which initArgs
     * reads back. commit uses its name and id, so callers must supply it.
     */
    public static Intent newIntent(Context context, ParkingPageBean.ParkingBean bean) {
        Intent intent = new Intent(context, BerthAddActivity.class);
        intent.putExtra("parkingBean", bean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berth_add);
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        parkingBean = (ParkingPageBean.ParkingBean) getIntent().getSerializableExtra("parkingBean");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "添加车位");
        commitBtn.setOnClickListener(this);

        // The lists are filled in slot order, so index i in all three lists and in imgPathList
        // refers to the same photo slot.
        imgIvList.add(imgIv1);
        imgIvList.add(imgIv2);
        imgIvList.add(imgIv3);
        deleteIvList.add(deleteIv1);
        deleteIvList.add(deleteIv2);
        deleteIvList.add(deleteIv3);
        imgLayoutList.add(imgLayout1);
        imgLayoutList.add(imgLayout2);
        imgLayoutList.add(imgLayout3);

        for (int i = 0; i < imgIvList.size(); i++) {
            imgIvList.get(i).setOnClickListener(BerthAddActivity.this);
            deleteIvList.get(i).setOnClickListener(BerthAddActivity.this);
            imgLayoutList.get(i).setOnClickListener(BerthAddActivity.this);
        }

        // Three empty strings give imgPathList its fixed size of three before the first redraw.
        imgPathList.add("");
        imgPathList.add("");
        imgPathList.add("");
        refreshView();// 刷新图片

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_berth_add_imgIv1:
            case R.id.act_berth_add_imgLayout1:
                // currentPosition records the tapped slot so that addImg knows where the picked
                // photo belongs once the result comes back.
                currentPosition = 0;
                chosePic(this);
                break;
            case R.id.act_berth_add_deleteIv1:
                deleteImg(0);
                break;
            case R.id.act_berth_add_imgIv2:
            case R.id.act_berth_add_imgLayout2:
                currentPosition = 1;
                chosePic(this);
                break;
            case R.id.act_berth_add_deleteIv2:
                deleteImg(1);
                break;
            case R.id.act_berth_add_imgIv3:
            case R.id.act_berth_add_imgLayout3:
                currentPosition = 2;
                chosePic(this);
                break;
            case R.id.act_berth_add_deleteIv3:
                deleteImg(2);
                break;
            case R.id.act_berth_add_commitBtn:
                commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the slots unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA: // 如果是拍照或从相册选取
                case REQUEST_ALBUM:
                    String fileUrl = getImagePath(this, requestCode, data);
                    addImg(fileUrl);
                    break;
            }
        }

    }

    // 添加图片
    private void addImg(String path) {
        // Tapping slot 0 always writes slot 0, replacing any photo already there.
        if (currentPosition == 0) {
            imgPathList.set(0, path);
        } else if (currentPosition == 1) {
            // The new path goes to the first empty slot at or before the tapped one, so no gaps
            // form. For example, tapping slot 1 while slot 0 is empty fills slot 0.
            imgPathList.set(TextUtils.isEmpty(imgPathList.get(0)) ? 0 : 1, path);
        } else if (currentPosition == 2) {
            if (TextUtils.isEmpty(imgPathList.get(0))) {
                imgPathList.set(0, path);
            } else {
                // With slots 0 and 1 filled this writes slot 2, and with only slot 0 filled it
                // writes slot 1.
                imgPathList.set(TextUtils.isEmpty(imgPathList.get(1)) ? 1 : 2, path);
            }
        }
        refreshView();// 刷新图片
    }

    // 删除图片
    private void deleteImg(int position) {
        // Deleting shifts later photos left so the filled slots stay contiguous. For example, [a,
        // b, c] with slot 0 deleted becomes [b, c, empty].
        if (position == 2) {
            imgPathList.set(2, "");
        } else if (position == 1) {
            if (TextUtils.isEmpty(imgPathList.get(2))) {
                imgPathList.set(1, "");
            } else {
                imgPathList.set(1, imgPathList.get(2));
                imgPathList.set(2, "");
            }
        } else if (position == 0) {
            if (TextUtils.isEmpty(imgPathList.get(1))) {
                imgPathList.set(0, "");
            } else {
                imgPathList.set(0, imgPathList.get(1));
                imgPathList.set(1, imgPathList.get(2));
                imgPathList.set(2, "");
            }
        }
        refreshView();// 刷新图片
    }

    // 刷新图片
    private void refreshView() {
        for (int i = 0; i < imgIvList.size(); i++) {
            // All widgets are hidden first, so the two loops below only need to reveal what the
            // current paths call for.
            imgIvList.get(i).setVisibility(View.GONE);
            deleteIvList.get(i).setVisibility(View.GONE);
            imgLayoutList.get(i).setVisibility(View.INVISIBLE);
        }

        int size = 0;
        for (int i = 0; i < imgPathList.size(); i++) {
            String path = imgPathList.get(i);
            if (!TextUtils.isEmpty(path)) {// 图片路径不为空
                size++;
                ImageView imgIv = imgIvList.get(i);
                imgIv.setVisibility(View.VISIBLE);
                displayImage(imgIv, path);
                deleteIvList.get(i).setVisibility(View.VISIBLE);
                // A filled slot shows its picture and delete icon and hides its add placeholder.
                imgLayoutList.get(i).setVisibility(View.GONE);
            }
        }
        // Because the filled paths are packed at the front, the indexes from size upward are
        // empty. Only the one at size shows the add placeholder; the rest stay INVISIBLE and keep
        // their space. With one photo, slot 1 offers adding and slot 2 is blank; with three photos
        // this loop does not run.
        for (int i = size; i < imgPathList.size(); i++) {
            imgIvList.get(i).setVisibility(View.GONE);
            deleteIvList.get(i).setVisibility(View.GONE);
            imgLayoutList.get(i).setVisibility(i == size ? View.VISIBLE : View.INVISIBLE);
        }
    }


    private void commit() {
        String berthSn = berthSnEt.getText().toString().trim();
        // An empty or whitespace-only berth number stops the commit before any request is sent.
        if (TextUtils.isEmpty(berthSn)) {
            showToast("请输入泊位编号");
            return;
        }
        // imgListSize is recounted on each commit and is the target that postImage counts toward.
        imgListSize = 0;
        StringBuilder imgStringBuilder = new StringBuilder();
        for (String path : imgPathList) {
            if (!TextUtils.isEmpty(path)) {
                imgListSize++;
                // Each stored path has its first seven characters dropped; the joined text is only
                // checked for emptiness.
                imgStringBuilder.append(path.substring(7) + "\n");
            }
        }
        String imgNames = imgStringBuilder.toString();
        // 是否有图片
        if (TextUtils.isEmpty(imgNames)) {
            // The submit request is only sent when at least one slot holds a photo.
            showToast("请上传可确认车位使用权的照片（产权证明、租赁合同等）");
        } else {
            startAnimation();
            // The review request carries the token, the lot's name and id, and the entered berth
            // number. The photos follow separately once an id comes back.
            OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[4];
            params[0] = new OkHttpClientManager.Param("token", spUtil.getToken());
            params[1] = new OkHttpClientManager.Param("parkingName", parkingBean.getParkingName());
            params[2] = new OkHttpClientManager.Param("parkId", parkingBean.getParkingId());
            params[3] = new OkHttpClientManager.Param("berthSnOutside", berthSn);

            OkHttpClientManager.postAsyn("services/web/berthCheck/submitBerthCheck", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    showToast("网络请求失败");
                    stopAnimation();
                }

                @Override
                public void onResponse(String state, String msg, String data) {
                    stopAnimation();
                    if ("SUCCESS".equals(state)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // get throws JSONException when berthCheckId is missing, which lands
                            // in the catch below. String.valueOf turns a numeric id into text.
                            berthCheckId = String.valueOf(jsonObject.get("berthCheckId"));
                            if (!TextUtils.isEmpty(berthCheckId)) {
                                // The counter restarts before the uploads, so successes from an
                                // earlier attempt are not counted.
                                postNumber = 0;
                                for (int i = 0; i < imgPathList.size(); i++) {
                                    if (!TextUtils.isEmpty(imgPathList.get(i))) {
                                        // Each filled slot is uploaded with its own index, and is
                                        // encoded with StringUtil.encodeBase64File after the same
                                        // seven-character trim used earlier in commit.
                                        String imgPathString = imgPathList.get(i).substring(7);
                                        if (!TextUtils.isEmpty(imgPathString)) {
                                            postImage(i, StringUtil.encodeBase64File(imgPathString));
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // A parse failure is only logged; the animation is already stopped and
                            // no toast appears.
                            e.printStackTrace();
                        }

                    } else {
                        showToast(msg);
                    }
                }
            }, params);
        }
    }


    /**
     * 上传图片
     *
     * @param galleryBase64 图片转码
     */
    private void postImage(final int position, String galleryBase64) {
        // Each upload starts the animation again, and each reply stops it.
        startAnimation();
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[5];
        params[0] = new OkHttpClientManager.Param("token", spUtil.getToken());
        params[1] = new OkHttpClientManager.Param("busId", berthCheckId);
        params[2] = new OkHttpClientManager.Param("busType", "berthCheck");
        // The name combines the review id and the slot index; for review id 12 and slot 1 it is
        // 12img01.
        params[3] = new OkHttpClientManager.Param("galleryName", berthCheckId + "img0" + position);
        params[4] = new OkHttpClientManager.Param("galleryBase64", galleryBase64);

        OkHttpClientManager.postAsyn("services/web/communalResource/addOrModifyGalley",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        stopAnimation();
                        showToast("网络请求失败");
                    }

                    @Override
                    public void onResponse(String state, String msg, String data) {
                        stopAnimation();
                        if ("SUCCESS".equals(state)) {
                            postNumber++;
                            // Only the upload that brings the success count up to imgListSize
                            // finishes the screen. A failed upload is never retried, so in that
                            // case the count stays short and the screen stays open.
                            if (postNumber == imgListSize) {
                                showToast("添加成功");
                                setResult(RESULT_OK);
                                finish();
                            }

                        } else {
                            showToast(msg);
                        }
                    }
                }, params);
    }


}
