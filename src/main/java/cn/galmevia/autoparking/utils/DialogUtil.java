/*
 * Shows four kinds of dialogs and reports the user's pick through a small listener interface for
 * each kind. Each method builds and shows its dialog at once, so it needs the main thread and a
 * context that can show windows. Nothing is returned. Cancelling a dialog calls no listener. Dates
 * and times reach the caller already formatted as strings.
 */
package cn.galmevia.autoparking.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 对话框工具类
 */
public class DialogUtil {

    /**
     * Single-choice list with checkedIndex preselected (-1 for none). Picking a row closes the
     * dialog and reports its index and text.
     */
    public static void singleChoolseItemDialg(Context context, int checkedIndex, String title, final String[] items,
                                              final SingleChooseItemsDialogListener listener) {
        // Title and items go unchanged into the builder. The cancel button has no listener, so it
        // only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the listener runs, so a listener that opens
                        // another dialog does so after this one is gone.
                        dialog.dismiss();
                        // which is the tapped row's index, so items[which] is its text. The
                        // listener must be non-null.
                        listener.selectItem(which, items[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Plain item list; picking a row closes the dialog and reports its index.
     */
    public static void SingleChooseDialog(Context context, String title, String[] items,
                                          final SingleChooseDialogListener listener) {
        // Unlike the single-choice dialog there is no button. setItems closes the dialog itself
        // after a tap, so only the index is passed on and the caller looks up the text.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.selectItem(which);
                    }
                })
                .show();
    }

    /**
     * Date picker opened on today; reports the date as "yyyy-MM-dd".
     */
    public static void showChoseDateDialog(Context context, final DatePickerDialogListener listener) {
        // Read at call time, so the picker opens on the current local date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, hence month + 1: a month value of 0 is written as
                // 01. Locale.US keeps the digits ASCII in any device locale.
                listener.onDatePick(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 24-hour time picker opened on the current time; reports the time as "HH:mm".
     */
    public static void showChoseTimeDialog(Context context, final TimePickerDialogListener listener) {
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // For example, 9 and 5 become 09:05. The final true passed to the constructor
                // selects the 24-hour view.
                listener.onTimePick(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    public interface SingleChooseItemsDialogListener {
        /**
         * position is the row index, and content is the matching entry of items.
         */
        void selectItem(int position, String content);
    }

    public interface SingleChooseDialogListener {
        void selectItem(int position);
    }

    public interface DatePickerDialogListener {
        void onDatePick(String dateString);
    }

    public interface TimePickerDialogListener {
        void onTimePick(String timeString);
    }
}
