/*
 * Binds MapSearchActivity's empty-state layout from the decor view on construction and nulls it on
 * unbind, which throws IllegalStateException if called a second time.
 */
package cn.galmevia.autoparking.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galmevia.autoparking.R;

public class MapSearchActivity_ViewBinding implements Unbinder {
    private MapSearchActivity target;

    public MapSearchActivity_ViewBinding(MapSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MapSearchActivity_ViewBinding(MapSearchActivity target, View source) {
        this.target = target;

        // Throws if no LinearLayout with this id exists under source, so the content view must be
        // set before binding.
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_emptyLayout, "field 'emptyLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MapSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyLayout = null;
    }
}
