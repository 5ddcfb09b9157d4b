package cn.galmevia.autoparking.view.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 点聚合：把屏幕上相距不到 clusterSize 像素的点合成一个聚合点，每个聚合点一个 marker（显示点数），
 * marker 的 object 是它的 Cluster。The overlay sets no map listeners: the screen forwards
 * onCameraChangeFinish and handles marker clicks itself. It may be created on any thread; the
 * map is only touched on the main thread.
 */
public class ClusterOverlay {

    private static final int COLOR_CLUSTER = 0xE62F8CF0;

    private final AMap aMap;
    private final List<ClusterItem> clusterItems;
    private final int clusterSize;
    private final float density;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> addedMarkers = new ArrayList<>();

    /**
     * @param clusterSize distance in pixels below which points are grouped
     */
    public ClusterOverlay(AMap aMap, List<ClusterItem> clusterItems, int clusterSize, Context context) {
        this.aMap = aMap;
        this.clusterItems = clusterItems != null ? clusterItems : new ArrayList<ClusterItem>();
        this.clusterSize = clusterSize;
        this.density = context.getResources().getDisplayMetrics().density;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                assignClusters();
            }
        });
    }

    /**
     * The zoom may have changed: regroups the points for the new scale and redraws the markers.
     */
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        assignClusters();
    }

    /**
     * Removes this overlay's markers and drops any pending regrouping.
     */
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        removeMarkers();
    }

    private void assignClusters() {
        // The pixel distance in metres at the current zoom. Every point joins the first cluster
        // whose centre is nearer than that, otherwise it starts a new one.
        float distance = aMap.getScalePerPixel() * clusterSize;
        List<Cluster> clusters = new ArrayList<>();
        for (ClusterItem item : clusterItems) {
            Cluster target = null;
            for (Cluster cluster : clusters) {
                if (AMapUtils.calculateLineDistance(item.getPosition(), cluster.getCenterLatLng()) < distance) {
                    target = cluster;
                    break;
                }
            }
            if (target == null) {
                target = new Cluster(item.getPosition());
                clusters.add(target);
            }
            target.addClusterItem(item);
        }

        removeMarkers();
        for (Cluster cluster : clusters) {
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(cluster.getCenterLatLng())
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(countBitmap(cluster.getClusterItems().size()))));
            marker.setObject(cluster);
            addedMarkers.add(marker);
        }
    }

    private void removeMarkers() {
        for (Marker marker : addedMarkers) {
            marker.remove();
        }
        addedMarkers.clear();
    }

    // A filled circle with the number of points in it; a little larger for big clusters.
    private Bitmap countBitmap(int count) {
        int size = (int) ((count < 10 ? 36 : count < 100 ? 44 : 52) * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLOR_CLUSTER);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float y = size / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(String.valueOf(count), size / 2f, y, paint);
        return bitmap;
    }
}
