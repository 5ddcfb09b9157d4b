/*
 * Keeps one static Toast, created with the first caller's context, and swaps its text on later
 * calls.
 */
package cn.galmevia.autoparking.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static Toast toast;
	public static void showToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}else {
			toast.setText(text);
		}
		toast.show();
	}

}
