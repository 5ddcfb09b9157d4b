/*
 * Shows a screen where the user types a licence plate on a custom keyboard and picks a
 * driving-licence photo, then binds that car to their account. onCreate binds the views, then
 * initArgs creates the keyboard helper, then initView wires listeners that already depend on it.
 * onActivityResult stores the picked image path in imagePath, and confirmInfo reads it.
 * confirmInfo checks the plate and the photo, then posts the token, the plate and the
 * Base64-encoded photo asynchronously. On success a dialog finishes the screen with RESULT_OK.
 */
package cn.galmevia.autoparking.activity.car;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.camera.PhotoBaseActivity;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.listener.NoDoubleClickListener;
import cn.galmevia.autoparking.utils.KeyboardUtil;
import cn.galmevia.autoparking.utils.StringUtil;

import com.squareup.okhttp.Request;

import java.lang.reflect.Method;

/**
 * 添加车辆
 */
public class CarAddActivity extends PhotoBaseActivity {

	/**
	 * These package-visible fields are filled by ButterKnife.bind in onCreate and are null before
	 * that call.
	 */
	@Bind(R.id.act_add_carIv)
	ImageView carIv;
	@Bind(R.id.act_add_car_layout)
	LinearLayout carNumberLayout;
	@Bind(R.id.act_add_car_number)
	EditText carNumberEt;
	@Bind(R.id.act_add_car_number_error)
	TextView carNumberErrorTv;
	@Bind(R.id.act_add_car_confirm_btn)
	Button carConfirmBtn;

	/**
	 * Created in initArgs and used by the touch, focus, click and back handlers, so initArgs must
	 * run before initView.
	 */
	private KeyboardUtil keyboardUtil;

	private ProgressDialog progressDialog;
	private Dialog dialog;

	/**
	 * Stays null until a camera or album pick succeeds, and confirmInfo refuses to upload while it
	 * is empty.
	 */
	private String imagePath;

	public static Intent newIntent(Context context) {
		return new Intent(context, CarAddActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_add);
		ButterKnife.bind(this);

		// This order matters because the listeners that initView installs call keyboardUtil.
		initArgs();
		initView();
	}

	@Override
	public void initArgs() {
		super.initArgs();
		keyboardUtil = new KeyboardUtil(this, this, carNumberEt);
	}

	@Override
	public void initView() {
		super.initView();
		initTitle(true, "添加车辆");

		carIv.setOnClickListener(this);
		// Confirm goes through its own wrapped listener rather than this activity's onClick, which
		// handles only the back view and the photo view.
		carConfirmBtn.setOnClickListener(new NoDoubleClickListener(new NoDoubleClickListener.IOnNoDoubleClick() {
			@Override
			public void onNoDoubleClick(View v) {
				confirmInfo();
			}
		}));

		//设置默认车牌为‘黑’
		carNumberEt.setText("黑");
		// Moves the cursor behind the preset character, so typed characters are appended after it.
		carNumberEt.setSelection(carNumberEt.length());

		// The system keyboard is suppressed so only the custom keyboard appears: older APIs get no
		// input type, newer ones hide soft input and turn off showing on focus through reflection.
		// If that reflective call fails, only a stack trace is printed.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			carNumberEt.setInputType(InputType.TYPE_NULL);
		} else {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
						boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(carNumberEt, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		carNumberEt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch, whatever its action, reshows the custom keyboard and puts the
				// cursor at the end.
				closeKB();
				carNumberEt.setCursorVisible(true);// 再次点击显示光标
				carNumberEt.setFocusable(true);
				carNumberEt.requestFocus();
				keyboardUtil.showKeyboard();
				carNumberEt.setSelection(carNumberEt.length());

				//获取右侧的删除图标
				Drawable drawable = carNumberEt.getCompoundDrawables()[2];
				//如果右边没有图片，不再处理
				if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
					// 抬起位置落在删除图标上时清空输入
					if (event.getX() > (carNumberEt.getWidth() - carNumberEt.getPaddingRight() - drawable.getIntrinsicWidth())) {
						// Example: width 300, right padding 10 and an icon 40 wide give a
						// threshold of 250, so lifting the finger at x = 260 clears the text.
						carNumberEt.setText("");
					}
				}
				// Returning false lets the EditText still process the touch itself.
				return false;
			}
		});

		carNumberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Drawable drawable = getResources().getDrawable(R.drawable.add_car_delete);
				// Bounds must be set because setCompoundDrawables draws using the drawable's own
				// bounds.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				//获得焦点时显示键盘，有内容时显示删除图标
				if (hasFocus) {
					keyboardUtil.showKeyboard();
					carNumberEt.setBackgroundResource(R.drawable.corner_edge_blue_normal);
					carNumberErrorTv.setVisibility(View.INVISIBLE);
					carNumberEt.setCompoundDrawables(null,null,TextUtils.isEmpty(carNumberEt.getText().toString().trim())? null : drawable,null);
				} else {
					//失去焦点时隐藏键盘并校验车牌
					keyboardUtil.hideKeyboard();
					// An invalid plate keeps the blue edge and shows the error text, and the error
					// text is hidden again on the next focus.
					if (StringUtil.isPlateAvailable(carNumberEt.getText().toString().trim())) {
						carNumberEt.setBackgroundResource(R.drawable.corner_edge_gray);
						carNumberErrorTv.setVisibility(View.INVISIBLE);
					} else {
						carNumberEt.setBackgroundResource(R.drawable.corner_edge_blue_normal);
						carNumberErrorTv.setVisibility(View.VISIBLE);
					}
					carNumberEt.setCompoundDrawables(null, null, null, null);
				}
			}
		});

		carNumberEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Drawable drawable = getResources().getDrawable(R.drawable.add_car_delete);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				// Shows the delete icon only while there is text, so clearing through the icon
				// also removes the icon.
				carNumberEt.setCompoundDrawables(null,null,TextUtils.isEmpty(s)?null:drawable,null);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		//防止点击其他区域，键盘消失时有显示光标
		carNumberLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taking focus into the container removes it from the plate field, which fires the
				// focus listener above: the keyboard hides and the plate is checked.
				carNumberLayout.setFocusable(true);
				carNumberLayout.setFocusableInTouchMode(true);
				carNumberLayout.requestFocus();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		//隐藏键盘
		keyboardUtil.hideKeyboard();
		closeKB();
		switch (v.getId()) {
			case R.id.title_view_back:
				finish();
				break;
			case R.id.act_add_carIv: //添加证件照
				chosePic(this);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks leave the previous imagePath and image unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CAMERA:
				case REQUEST_ALBUM:
					String path = getImagePath(this, requestCode, data);
					imagePath = displayImage(carIv, path);
					break;
			}
		}
	}

	private void confirmInfo() {
		String carNumber = carNumberEt.getText().toString().trim();
		// The plate is checked before the photo, so only the first problem found is reported.
		if (!StringUtil.isPlateAvailable(carNumber)) {
			showToast("请输入正确的车牌号");
		} else if (TextUtils.isEmpty(imagePath)) {
			showToast("请上传机动车行驶证照片");
		} else {
			// The progress dialog is dismissed in both the error and the response callback.
			progressDialog = ProgressDialog.show(this, "提示", "正在上传");
			// The photo file is read and Base64-encoded here, before the request is posted.
			OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[] {
					new OkHttpClientManager.Param("token", spUtil.getToken()),
					new OkHttpClientManager.Param("licencePlate", carNumber),
					new OkHttpClientManager.Param("drivingLicencePhoto", StringUtil.encodeBase64File(imagePath))
			};
			OkHttpClientManager.postAsyn("services/web/memberCarResource/bindMemberCar",new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					showToast("网络请求失败");
				}

				@Override
				public void onResponse(String result, String msg, String jsonString) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Only the exact result SUCCESS counts; any other result shows the server's
					// msg.
					if ("SUCCESS".equals(result)) {
						showSuccessDialog();
					} else {
						showToast(msg);
					}
				}
			},params);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the custom keyboard, and only a second press leaves the screen.
		if (keyboardUtil.isShowing()) {
			keyboardUtil.hideKeyboard();
		} else {
			super.onBackPressed();
		}
	}

	private void showSuccessDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_car_success,null);
		TextView carBtn = (TextView) view.findViewById(R.id.dialog_add_carBtn);
		carBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
				// RESULT_OK tells the calling screen that a car was bound.
				setResult(RESULT_OK);
				finish();
			}
		});
		dialog = new Dialog(this,R.style.Translucent_NoTitle);
		// Not cancelable, so the button is the only way to close it.
		dialog.setCancelable(false);
		dialog.setContentView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	private void closeDialog() {
		// The null check covers the case where no success dialog has been created yet.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
