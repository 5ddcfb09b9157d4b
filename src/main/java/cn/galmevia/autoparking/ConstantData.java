/*
 * Shared constants: HTTP method names, an app folder and its download subfolder under external
 * storage, and the server host taken from ChannelConfig.
 */
package cn.galmevia.autoparking;

import android.os.Environment;

import cn.galmevia.autoparking.channel.ChannelConfig;

public class ConstantData {

    public static final String GET = "GET";
    public static final String POST = "POST";

    public static final String PATH = Environment.getExternalStorageDirectory().toString()+"/pbph_parking/";
    public static final String DOWN_LOAD_PATH = Environment.getExternalStorageDirectory().toString()+"/pbph_parking/down/";

    public static final String HOST = ChannelConfig.HOST_URL;
}
