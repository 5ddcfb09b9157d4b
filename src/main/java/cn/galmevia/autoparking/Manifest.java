/*
 * Holds two custom permission names as string constants, nested in a permission class.
 */
package cn.galmevia.autoparking;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.galmevia.autoparking.permission.JPUSH_MESSAGE";
    public static final String WXPAY = "cn.galmevia.autoparking.permission.WXPAY";
  }
}
