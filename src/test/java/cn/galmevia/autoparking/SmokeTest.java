package cn.galmevia.autoparking;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galmevia.autoparking.activity.MainActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void mainOpens() {
        TestSupport.server();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(TestSupport.screenTexts(main));
        assertTrue(TestSupport.screenTexts(main).contains("打开地图"));
    }
}
