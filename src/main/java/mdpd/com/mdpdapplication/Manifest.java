/*
 * Permission name strings for C2D and JPush messages, kept as compile-time constants.
 */
package mdpd.com.mdpdapplication;

public final class Manifest {
   public static final class permission {
    public final static String C2D_MESSAGE = "mdpd.com.mdpdapplication.permission.C2D_MESSAGE";
    public final static String JPUSH_MESSAGE = "mdpd.com.mdpdapplication.permission.JPUSH_MESSAGE";

}
}
