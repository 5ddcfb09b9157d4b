// Stand-in for FlutterBoost's FlutterBoost (not served by any registry; the real one drives the native Flutter
// engine). init creates the engine stand-in at once, whatever start moment was configured, and calls the
// lifecycle listener (beforeCreateEngine, onEngineCreated, onPluginsRegistered) so the app registers its
// channels and platform views on it. currentActivity is the last activity resumed, until it is destroyed.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private Platform platform;
    private FlutterEngine engine;
    private Activity currentActivity;
    private Application.ActivityLifecycleCallbacks activityCallbacks;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void init(Platform platform) {
        if (this.platform != null && activityCallbacks != null) {
            this.platform.application.unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
        this.platform = platform;
        currentActivity = null;
        activityCallbacks = new ActivityTracker();
        platform.application.registerActivityLifecycleCallbacks(activityCallbacks);

        BoostLifecycleListener listener = platform.lifecycleListener;
        if (listener != null) {
            listener.beforeCreateEngine();
        }
        engine = new FlutterEngine();
        if (listener != null) {
            listener.onEngineCreated();
            listener.onPluginsRegistered();
        }
    }

    public Platform getPlatform() {
        return platform;
    }

    public FlutterEngine engineProvider() {
        return engine;
    }

    public Activity currentActivity() {
        return currentActivity;
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }

    public interface BoostLifecycleListener {

        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    public static class ConfigBuilder {

        /**
         * Start the engine when any activity is created (the stand-in starts it in init).
         */
        public static final int ANY_ACTIVITY_CREATED = 1;

        private final Application application;
        private final INativeRouter router;
        private BoostLifecycleListener lifecycleListener;

        public ConfigBuilder(Application application, INativeRouter router) {
            this.application = application;
            this.router = router;
        }

        /**
         * The debug flag is ignored and never stored in this stub, while FlutterBoost's builder
         * keeps it for its platform configuration.
         */
        public ConfigBuilder isDebug(boolean isDebug) {
            return this;
        }

        public ConfigBuilder whenEngineStart(int whenEngineStart) {
            return this;
        }

        /**
         * The render mode is ignored here, whereas FlutterBoost's builder keeps it for the Flutter
         * views it creates; the stub has no engine to render with.
         */
        public ConfigBuilder renderMode(FlutterView.RenderMode renderMode) {
            return this;
        }

        public ConfigBuilder lifecycleListener(BoostLifecycleListener lifecycleListener) {
            this.lifecycleListener = lifecycleListener;
            return this;
        }

        public Platform build() {
            return new Platform(application, router, lifecycleListener);
        }
    }
}
