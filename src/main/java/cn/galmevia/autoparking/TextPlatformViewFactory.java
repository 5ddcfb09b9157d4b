/*
 * Builds the native side of a Flutter platform view: each create call makes a TextView showing the
 * decoded creation argument and wraps it in a PlatformView whose getView returns it.
 */
package cn.galmevia.autoparking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * 为Dart端 "plugins.test/view" 提供原生视图：一个显示创建参数的TextView。
 */
public class TextPlatformViewFactory extends PlatformViewFactory {

    public TextPlatformViewFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        final TextView textView = new TextView(context);
        // The Flutter view id becomes the Android view id.
        textView.setId(viewId);
        // A null argument shows empty text; any other object shows its String.valueOf form.
        textView.setText(args == null ? "" : String.valueOf(args));
        return new PlatformView() {
            @Override
            public View getView() {
                return textView;
            }
        };
    }
}
