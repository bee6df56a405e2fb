/*
 * Gathers static helpers an Android app calls from its screens: a shared toast, package version
 * lookups, a WeChat webpage share, manual line wrapping, input filters, BigDecimal rounding and
 * money formatting, Glide image loading, distance and relative-time strings, media path choice,
 * and the start of an update download. The only shared mutable state is the cached Toast; the two
 * InputFilter fields are single instances that setDecimalNumber and setEmojiFilter install on
 * EditTexts. The time helpers parse text with stringToDate and format the result with
 * getDateString. getDistance(Context, User) reads the stored own position, measures with
 * getDistiance and formats metres the same way as getDistance(String).
 */
package mdpd.com.mdpdapplication.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.view.GlideCircleTransform;
import mdpd.com.mdpdapplication.view.update_app.UpdateAppBean;
import mdpd.com.mdpdapplication.view.update_app.service.DownloadService;

public class CommonUtil {
    /**
     * Created by the first toast call and reused after that, so the Context of that first call is
     * kept for the life of the process.
     */
    private static Toast toast;

    /**
     * Reusing one Toast means a quick series of calls swaps the text of the visible toast instead
     * of queueing one toast per call.
     */
    public static void toast(Context context, String info){
        if( toast == null ){
            toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        }else{
            toast.setText(info);
        }
        toast.show();
    }
    /**
     * 获取屏幕尺寸
     */
    public static int[] getScreenDispaly(Context context) {
        // Returns {width, height} in pixels of the default display, taken from the WindowManager
        // of the given context.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();// 手机屏幕的宽度
        int height = wm.getDefaultDisplay().getHeight();// 手机屏幕的高度
        int result[] = {width, height};
        return result;
    }

    /**
     * 获取APP版本号
     */
    public static int getVersionCode(Context context) {
        // Stays 100 when the package lookup throws, so callers cannot tell that fallback from a
        // real version code of 100.
        int versionCode = 100;
        try {
            String basePkNm = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(basePkNm, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("versionCode", versionCode + "");
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // Stays null when the package lookup throws.
        String versionName = null;
        try {
            String basePkNm = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(basePkNm, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getDateString() {
        // Formats the current time as year, month and day with no separators, so the string is
        // always eight digits.
        return getDateString("yyyyMMdd");
    }

    /**
     * 时间格式化
     */
    public static String getDateString(String dtFormat) {
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(dtFormat);
        return sdf.format(dt);
    }

    /**
     * type picks the chat or timeline scene; a timeline share needs an installed WeChat whose
     * supported API level reaches TIMELINE_SUPPORTED_SDK_INT, and otherwise it is sent to the chat
     * scene instead.
     */
    public static void sendShareMsg(Context context, IWXAPI wxApi, int type) {
        String url = "https://www.shareapp.example/";
        String title = context.getString(R.string.app_name);
        String description = context.getString(R.string.app_introduce);
        // The app logo is decoded on each call and turned into thumbData bytes by
        // Util.bmpToByteArray with its flag set.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.login_logo);
        boolean isThumb = true;

        //链接地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //初始化消息
        WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
        mediaMessage.title = title;
        mediaMessage.description = description;

        mediaMessage.thumbData = Util.bmpToByteArray(thumb, isThumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = mediaMessage;
        // A type that matches neither scene constant leaves req.scene unassigned before sending.
        if (SendMessageToWX.Req.WXSceneSession == type) {
            req.scene = type;
        } else if (SendMessageToWX.Req.WXSceneTimeline == type) {
            if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
                req.scene = type;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
        }
        wxApi.sendReq(req);
    }

    public static String buildTransaction(final String type) {
        // Appends the current millisecond clock to the type, for example "webpage" followed by the
        // time in milliseconds, so requests made in different milliseconds get different
        // transaction ids; a null type gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Inserts hard line breaks so each line fits the view's inner width as measured by its own
     * Paint. It needs the view to be laid out: before layout the width is 0, the available width
     * is zero or negative, and every character lands on its own line.
     */
    public static final String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        // Horizontal padding is subtracted because text can only be drawn between the left and
        // right padding.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度
        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Characters are measured one by one; with an available width of 100 and
                // characters 30 wide, three fit (90), the fourth gives 120, so a break is added
                // and that character is measured again on the new line.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    // A character wider than the view still takes a line of its own.
                    if (lineWidth <= tvWidth || sbNewText.length() == 0 || sbNewText.charAt(sbNewText.length() - 1) == '\n') {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Stepping cnt back makes the loop retry the same character after the
                        // break; lineWidth was reset to 0, so it then counts only that character.
                        --cnt;
                    }
                }
            }
            // Every source line, wrapped or not, ends with a newline here, which gives one newline
            // too many when the source text did not end with one.
            sbNewText.append("\n");
        }
        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // An empty source text splits into one empty line, gets a single newline and comes
            // back here as an empty string.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    /**
     * Caps the part after the dot at two digits: with the field holding "3.4" the text after the
     * dot is one long, diff is 0 and a typed "5" is let through; with "3.45", diff is 1 and the
     * typed character is cut down to nothing.
     */
    public static InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (TextUtils.isEmpty(source)) {
                // Null tells Android to accept the change as-is; an empty source is a deletion,
                // which is never blocked.
                return null;
            }
            String dValue = dest.toString();
            // Text with no dot, or a bare trailing dot such as "3.", splits into fewer than two
            // parts and is never limited.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = (dotValue.length() + 1) - 2;
                if (diff > 0) {
                    // Edits that end at or before the dot change the integer part, so they are
                    // allowed even when the decimals are already full.
                    if (dend <= dValue.indexOf(".")) {
                        return null;
                    }
                    // Keeps the first end - start - diff characters of the insertion, never fewer
                    // than zero.
                    return source.subSequence(start, Math.max(start, end - diff)).toString();
                }
            }
            return null;
        }
    };

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window the view is attached to, found through its window
        // token.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyBoard(final View view) {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, usually the main thread; the focus and keyboard request run 200 ms later,
        // after the current message has been handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                //打开键盘
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        }, 200);
    }

    /**
     * Returns true when the package manager knows the package, installed or kept with
     * GET_UNINSTALLED_PACKAGES; it does not check whether the app is running. A null or empty name
     * returns false without a lookup.
     */
    public static boolean isAppAlive(String packageName, Context mContext) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Rejects the whole inserted text when any char in it is a surrogate half or an OTHER_SYMBOL
     * char; returning an empty string drops the insertion, while null accepts it unchanged.
     */
    public static InputFilter emojiExcludeFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    };

    public static void setSwipeColor(SwipeRefreshLayout swipeLayout) {
        // The refresh spinner cycles through these four colours in order.
        swipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
    }

    /**
     * Each item is followed by seq, and the final character is then dropped; for [1, 2, 3] with
     * "," the builder holds "1,2,3," and the result is "1,2,3". A null or empty list gives "".
     */
    public static String listJoinToString(List<Integer> list, String seq) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder("");
        for (Integer item : list) {
            result.append(item).append(seq);

        }
        result.deleteCharAt(result.length() - 1);
        return result.toString();

    }

    /**
     * 对小数进行操作
     * <p>
     * step 保留的小数位数，四舍五入
     */
    public static BigDecimal getBigDecimal(BigDecimal decimal, int step) {
        // The value is turned into text first so CheckUtil.isEmpty decides whether it counts as
        // empty, in which case zero is used. HALF_UP rounding gives 2.345 at step 2 as 2.35 and
        // 2.344 as 2.34.
        decimal = CheckUtil.isEmpty("" + decimal) ? BigDecimal.ZERO : decimal;
        return decimal.setScale(step, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal getBigDecimal(String decimal, int step) {
        // The empty case returns the unscaled BigDecimal.ZERO, not a value with step decimals; any
        // other text that is not a number makes new BigDecimal throw NumberFormatException.
        if (CheckUtil.isEmpty(decimal)) {
            return BigDecimal.ZERO;
        }
        return getBigDecimal(new BigDecimal(decimal), step);
    }

    public static BigDecimal getBigDecimal(BigDecimal decimal) {
        return getBigDecimal(decimal, 2);
    }

    public static BigDecimal getBigDecimal(String decimal) {
        return getBigDecimal(decimal, 2);
    }

    /**
     * 比较
     */
    public static int compareTo(String valueOne, String valueTwo) {
        // Both sides are rounded to two decimals before comparing, so "1.004" and "1.001" compare
        // as equal (0). BigDecimal.compareTo ignores scale, so 1.0 and 1.00 also compare as equal.
        BigDecimal valueOneDecimal = getBigDecimal(valueOne);
        BigDecimal valueTwoDecimal = getBigDecimal(valueTwo);
        return valueOneDecimal.compareTo(valueTwoDecimal);
    }

    /**
     * 取整 向下取整
     */
    public static BigDecimal getDecimalDown(String value) {
        if (CheckUtil.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        BigDecimal decimal = new BigDecimal(value);
        // ROUND_DOWN truncates toward zero: "2.7" gives 2 and "-2.7" gives -2.
        return decimal.setScale(0, BigDecimal.ROUND_DOWN);
    }

    /**
     * 金额显示为千分位
     */
    public static String getMoney(String value) {
        if (CheckUtil.isEmpty(value)) {
            return "0.00";
        }
        // DecimalFormat does not print a plus sign, so a leading "+" is put back by hand; a minus
        // sign comes from the format itself.
        String add = value.startsWith("+") ? "+" : "";
        // Groups digits in threes with two fixed decimals, so "1234567.5" becomes "1,234,567.50";
        // extra decimals are rounded with DecimalFormat's default HALF_EVEN mode.
        DecimalFormat decimalFormat = new DecimalFormat("##,##0.00");
        return add + decimalFormat.format(new BigDecimal(value));
    }

    /**
     * 设置小数位数控制
     */
    public static void setDecimalNumber(final EditText editText, TextWatcher watcher) {
        // setFilters replaces the whole filter array, so this and setEmojiFilter each remove any
        // filter set before them, including each other's.
        editText.setFilters(new InputFilter[]{inputFilter});
        if (watcher != null) {
            // A caller's watcher takes the place of the default 10000 cap; the two are never both
            // added.
            editText.addTextChangedListener(watcher);
        } else {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable == null || CheckUtil.isEmpty(editable.toString())) {
                        return;
                    }
                    BigDecimal bigDecimal;
                    try {
                        // new BigDecimal throws NumberFormatException on partial input such as
                        // ".", which is why the parse is guarded.
                        bigDecimal = new BigDecimal(editable.toString());
                    } catch (NumberFormatException e) {
                        // 输入尚不完整（如只有"."）时不处理
                        return;
                    }
                    if (bigDecimal.compareTo(new BigDecimal("10000")) > 0) {
                        // Setting the text fires afterTextChanged again, but "10000.00" equals
                        // 10000 and is not greater, so the rewrite happens only once.
                        editText.setText("10000.00");
                        // Moves the cursor to the end, because setText would otherwise leave it at
                        // the start.
                        editText.setSelection(editText.getText().length());
                    }
                }
            });
        }
    }

    public static void setDecimalNumber(final EditText editText) {
        setDecimalNumber(editText, null);
    }

    public static void setEmojiFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{emojiExcludeFilter});
    }

    public static void setOriginalImage(Context context, String url, ImageView imageView) {
        // Loads the image at its own aspect with no crop, showing the default icon while loading
        // and when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image_default_icon)
                .error(R.mipmap.image_default_icon);
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void setImage(Context context, String url, int def, ImageView imageView) {
        // Crops to fill the view and uses the caller's drawable both as the placeholder and as the
        // error image.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(def)
                .error(def);
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    /**
     * 设置圆形为头像
     */
    public static void setCircleImage(Context context, String url, int def, int errorPic, ImageView imageView) {
        // Crop first, then GlideCircleTransform, so the circle is cut from the already filled
        // square; def shows during loading and errorPic on failure.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(def)
                .error(errorPic)
                .transform(new GlideCircleTransform());
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void setCircleImage(Context context, String url, int def, int errorPic, int margin, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(def)
                .error(errorPic)
                .transform(new GlideCircleTransform());
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.into(imageView);
    }

    public static void getRedImage(final ImageView imgView, Context context, String imgurl) {

        // 20 and 5 are passed straight to GlideBlurTransformer; bitmapTransform builds options
        // holding only that transformation, so no placeholder or error image is set here.
        int radius = 20;

        RequestBuilder<Drawable> builder = Glide.with(context).load(imgurl);
        builder.apply(RequestOptions.bitmapTransform(new GlideBlurTransformer(context, radius, 5)));
        builder.into(imgView);


    }

    public static void getRedCoverImage(ImageView coverImg, Context OwnerContext, String thumbnailUrl) {
        coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int radius = 20;
        RequestManager mGlideRequest = Glide.with(OwnerContext);
        // setDefaultRequestOptions changes the defaults of the RequestManager that Glide returns
        // for this context, so later loads through that manager also get these options. frame
        // takes microseconds: 1000 * 1000 picks the frame at 1 second when the URL is a video.
        mGlideRequest.setDefaultRequestOptions(new RequestOptions()
                .frame(1000 * 1000L)
                .centerCrop()
                .error(R.mipmap.image_default_icon)
                .placeholder(R.mipmap.image_default_icon));
        RequestBuilder<Drawable> builder = mGlideRequest.load(thumbnailUrl);
        // The blur applied on the builder is added on top of the manager defaults set above.
        builder.apply(RequestOptions.bitmapTransform(new GlideBlurTransformer(OwnerContext, radius, 5)));
        builder.into(coverImg);
    }

    public static void getCoverImage(ImageView coverImg, Context OwnerContext, String thumbnailUrl) {
        coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestManager mGlideRequest = Glide.with(OwnerContext);
        RequestOptions options = new RequestOptions()
                .frame(1000 * 1000L)
                .centerCrop()
                .error(R.mipmap.image_default_icon)
                .placeholder(R.mipmap.image_default_icon);
        // Like the blurred variant, this changes the defaults of the shared RequestManager for
        // this context, not only for this one load.
        mGlideRequest.setDefaultRequestOptions(options);
        mGlideRequest.load(thumbnailUrl).into(coverImg);
    }

    public static ImageView getCoverImage(Context OwnerContext, String thumbnailUrl) {
        // The ImageView is new and unattached; the caller must add it to a layout to show the
        // loaded frame.
        ImageView coverImg = new ImageView(OwnerContext);
        coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestManager mGlideRequest = Glide.with(OwnerContext);
        RequestOptions options = new RequestOptions()
                .frame(1000 * 1000L)
                .centerCrop()
                .error(R.mipmap.image_default_icon)
                .placeholder(R.mipmap.image_default_icon);
        mGlideRequest.setDefaultRequestOptions(options);
        mGlideRequest.load(thumbnailUrl).into(coverImg);
        return coverImg;
    }

    public static Bitmap getVideoThumb(String path) throws Throwable {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // From API 14 the overload with a header map is used, here with an empty map; older
            // levels take the path alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                retriever.setDataSource(path, new HashMap<String, String>());
            else
                retriever.setDataSource(path);
            // With no time argument the retriever picks a representative frame on its own.
            return retriever.getFrameAtTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure is rethrown as a plain Throwable whose message carries the cause's
            // message, so callers must catch Throwable.
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + ex.getMessage());
        } finally {
            // The retriever is released on success and on failure, and only if its construction
            // did not fail.
            if (retriever != null) {
                retriever.release();
            }
        }
    }

    public static void getRedImageListener(ImageView imgView, Context context, String imgurl, RequestListener listener) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image_default_icon)
                .error(R.mipmap.image_default_icon);
        RequestBuilder<Drawable> builder = Glide.with(context).load(imgurl);
        builder.apply(options);
        // The listener gets Glide's success or failure callback for this load, with the default
        // icon shown while loading and on error.
        builder.listener(listener);
        builder.into(imgView);
    }

    /**
     * 按经纬度差近似计算两点间距离（米）
     */
    public static double getDistiance(double lon_a, double lat_a, double lon_b, double lat_b) {
        // Arguments come longitude first. The two offsets are treated as flat legs of a right
        // triangle, so 0.01 degrees of latitude alone gives 0.01 * 111111 ≈ 1111 m.
        double lonDiff = Math.abs(lon_a - lon_b);
        double latDiff = Math.abs(lat_a - lat_b);
        // The sum of latitudes times pi over 360 is the mean latitude in radians. The polynomial
        // approximates its cosine and scales longitude distance by it; at latitude 0 it is
        // 0.99105301, so 1 degree of longitude gives about 111111 * 0.991 = 110117.
        double latFactor = (lat_a + lat_b) * Math.PI / 360.0;
        double x = lonDiff * 4E07 / 360.0
                * (0.08472647 * latFactor + 0.99105301 - 0.68339588 * latFactor * latFactor + 0.14502109 * latFactor * latFactor * latFactor);
        double y = latDiff * 4E07 / 360.0;
        return Math.sqrt(x * x + y * y);
    }

    public static Class<?> getJumpActivity(String key) {
        return null;
    }

    /**
     * 计算距离
     */
    public static String getDistance( String distance) {
        // "未知" passes through unchanged, so the output of getDistance(Context, User) can be fed
        // back in.
        if (CheckUtil.isEmpty(distance) || "未知".equals(distance)) {
            return "未知";
        }
        // Metres are rounded half-up to whole numbers; up to and including 1000 they are shown as
        // metres, for example 850.4 gives "850m" and 1000 gives "1000m".
        BigDecimal meters = getBigDecimal(distance, 0);
        if (meters.compareTo(new BigDecimal(1000)) <= 0) {
            return meters.toString() + "m";
        } else {
            // Dividing by 1000 always ends, so the exact divide cannot throw; intValue then drops
            // the fraction, so 1999 m shows as "1Km".
            return meters.divide(new BigDecimal(1000)).intValue() + "Km";
        }
    }

    public static String getDistance(Context mContext, User user) {
        // is_distance 2 hides the distance before any coordinate is read.
        if(user.getIs_distance() == 2){
            return "隐藏";
        }
        // Empty or exactly zero coordinates count as unknown; a non-numeric string makes new
        // BigDecimal throw NumberFormatException.
        if(CheckUtil.isEmpty(user.getLongitude())||
                BigDecimal.ZERO.compareTo(new BigDecimal(user.getLongitude()))==0||
                CheckUtil.isEmpty(user.getLatitude())||
                BigDecimal.ZERO.compareTo(new BigDecimal(user.getLatitude()))==0){
            return "未知";
        }
        SPUtils mUtils = new SPUtils(mContext);
        // The own position is stored per account under "longitude_" and "latitude_" followed by
        // the stored user_id, so another account's position is never used.
        String longitude = mUtils.getString(String.format("longitude_%s", mUtils.getString("user_id")));
        String latitude = mUtils.getString(String.format("latitude_%s", mUtils.getString("user_id")));
        if(CheckUtil.isEmpty(longitude)||
                BigDecimal.ZERO.compareTo(new BigDecimal(longitude))==0||
                CheckUtil.isEmpty(latitude)||
                BigDecimal.ZERO.compareTo(new BigDecimal(latitude))==0){
            return "未知";
        }
        // The own position is point a and the other user is point b; the result is the same either
        // way round.
        double distiance = getDistiance(Double.parseDouble(longitude),
                Double.parseDouble(latitude), Double.parseDouble(user.getLongitude()),
                Double.parseDouble(user.getLatitude()));
        BigDecimal meters = getBigDecimal(String.valueOf(distiance), 0);
        if (meters.compareTo(new BigDecimal(1000)) <= 0) {
            return meters.toString() + "m";
        } else {
            return meters.divide(new BigDecimal(1000)).intValue() + "Km";
        }
    }


    /**
     * 设置登录时间
     *
     * @param loginTime 上次登录的时间
     * @return xxx天前等
     */
    public static String getLoginDateMsg(String loginTime) {
        if (CheckUtil.isEmpty(loginTime)) {
            return "未知";
        }
        // stringToDate returns the current time when parsing fails, so bad input ends up as "当前在线"
        // instead of throwing.
        Date transDate = CommonUtil.stringToDate(loginTime);
        String sendTime = "";
        Date date = new Date();
        // A login time in the future skips every branch and returns the empty string.
        if (date.getTime() >= transDate.getTime()) {
            long count = (date.getTime() - transDate.getTime()) / 1000;// 秒
            long min = count / 60;// 分钟
            long hour = count / 3600;// 小时
            long day = count / (3600 * 24);// 一天
            // Months are counted as 30 days and years as 365 days; for example 50 hours ago gives
            // count 180000, hour 50, day 2, and the text "2天前".
            long month = count / ((long) (3600 * 24) * 30);//一月
            long years = count / (3600L * 24 * 365);//一年
            if (min <= 3) {//三分钟内为当前在线
                sendTime = "当前在线";
            } else if (min < 60) {
                sendTime = "刚刚";
            } else if (hour < 24) { //大于60分钟
                sendTime = hour + "小时前";
            } else if (day < 30) {//大于一天
                sendTime = day + "天前";
            } else if (month < 12) {//大于一个月
                sendTime = month + "个月前";
            } else {//大于一年
                sendTime = years + "年前";
            }
        } else {
            return sendTime;
        }
        return sendTime;
    }

    /**
     * 获取消息时间
     *
     * @param transOldDate 消息时间
     * @return HH:mm、MM-dd 或 yyyy-MM-dd
     */
    public static String getMessageDateMsg(String transOldDate) {
        if (CheckUtil.isEmpty(transOldDate)) {
            return "";
        }
        // Day, month and year are compared with the deprecated Date getters, which read the device
        // time zone.
        Date transDate = CommonUtil.stringToDate(transOldDate);
        Date date = new Date();
        if (date.getYear() == transDate.getYear() && date.getMonth() == transDate.getMonth() &&
                date.getDate() == transDate.getDate()) {
            // The same calendar day shows only the time; another day in the same year shows month
            // and day; anything else shows the full date.
            return getDateString(transDate, "HH:mm");
        } else if (date.getYear() == transDate.getYear() && (date.getMonth() != transDate.getMonth() ||
                date.getDate() != transDate.getDate())) {
            return getDateString(transDate, "MM-dd");
        }
        return getDateString(transDate, "yyyy-MM-dd");
    }

    /**
     * 获取时间
     *
     * @param transOldDate 原始传过来的时间
     * @return 昨天，今天，xxx
     */
    public static String getDateMsg(String transOldDate) {
        if (CheckUtil.isEmpty(transOldDate)) {
            return "";
        }
        Date transNewDate;
        String sendTime = "";
        transNewDate = stringToDate(transOldDate);
        Date date = new Date();
        // Times in the past are described with "前" and times in the future with the mirrored "后"
        // strings below.
        if (date.getTime() >= transNewDate.getTime()) {
            long count = (date.getTime() - transNewDate.getTime()) / 1000;// 秒
            long min = count / 60;// 分钟
            long hour = count / 3600;// 小时
            if (min < 60) {
                // Under one minute the count is 0, which is shown as one minute rather than zero.
                sendTime = min == 0 ? "1分钟前" : min + "分钟前";
            } else if (hour < 24) {
                sendTime = hour + "小时前";
            } else if (hour < 24 * 2) {
                sendTime = "昨天 " + getDateString(transNewDate, "HH:mm");
            } else {
                // From 48 hours on, the year is left out only when the year matches the current
                // one.
                if (transNewDate.getYear() == date.getYear()) {
                    sendTime = getDateString(transNewDate, "MM-dd HH:mm");
                } else {
                    sendTime = getDateString(transNewDate, "yyyy-MM-dd HH:mm");
                }
            }
        } else {
            long count = (transNewDate.getTime() - date.getTime()) / 1000;// 秒
            long min = count / 60;// 分钟
            long hour = count / 3600;// 小时
            if (min < 60) {
                sendTime = min == 0 ? "1分钟后" : min + "分钟后";
            } else if (hour < 24) {
                sendTime = hour + "小时后";
            } else if (hour < 24 * 2) {
                sendTime = "明天 " + getDateString(transNewDate, "HH:mm");
            } else {
                if (transNewDate.getYear() == date.getYear()) {
                    sendTime = getDateString(transNewDate, "MM-dd HH:mm");
                } else {
                    sendTime = getDateString(transNewDate, "yyyy-MM-dd HH:mm");
                }
            }
        }
        return sendTime;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; on ParseException it returns the current time, so callers
     * never get null from a failed parse and cannot tell it apart from a real timestamp.
     */
    public static Date stringToDate(String mSdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date time = null;
        try {
            time = sdf.parse(mSdate);
        } catch (ParseException e) {
            e.printStackTrace();
            time = new Date();
        }
        return time;
    }

    /**
     * Same fallback to the current time as the one-argument version, with a caller-chosen pattern.
     */
    public static Date stringToDate(String mSdate, String timeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        Date time = null;
        try {
            time = sdf.parse(mSdate);
        } catch (ParseException e) {
            e.printStackTrace();
            time = new Date();
        }
        return time;
    }

    /**
     * 解析失败时返回 null
     */
    public static Date getDateByString(String mSdate, String timeFormat) {
        // Unlike stringToDate, a failed parse gives null here, so callers must check for it.
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        try {
            return sdf.parse(mSdate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDateString(Date date) {
        return getDateString(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateString(Date date, String timeFormat) {
        // A new SimpleDateFormat is built on each call, so nothing is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        return sdf.format(date);
    }

    /**
     * 毫秒时间戳格式化
     */
    public static String getDateString(String timeMillis, String timeFormat) {
        // The first argument is a millisecond count, not a date string; non-numeric text makes
        // Long.parseLong throw NumberFormatException. The one-argument getDateString(String)
        // instead takes a pattern.
        Date date = new Date(Long.parseLong(timeMillis));
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        return sdf.format(date);
    }

    /**
     * 获取媒体的实际路径（压缩、裁剪或原图）
     */
    public static String getRealPath(LocalMedia bean) {
        // A compressed path wins over a cropped one, and the original path is used only when
        // neither flag is set.
        return bean.isCompressed() ? bean.getCompressPath() : bean.isCut() ? bean.getCutPath() : bean.getPath();
    }

    public static String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Code 12288 becomes 32, and codes 65281 to 65374 move down by 65248 into 33 to 126,
            // so 65297 becomes 49; all other chars stay as they are.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);

        }
        return new String(c);
    }

    /**
     * 是否是会员：isCibinetTeacher 不为 1，且会员到期日期不早于今天
     */
    public static boolean isMember(int isCibinetTeacher, String memberEndTime) {
        // A value of 1 for isCibinetTeacher, or an empty end date, gives false without looking at
        // the date.
        if (isCibinetTeacher != 1 && !CheckUtil.isEmpty(memberEndTime)) {
            return isMember(memberEndTime);
        }
        return false;
    }

    /**
     * @param memberEndTime 时间格式为 yyyy-MM-dd
     */
    public static boolean isMember(String memberEndTime) {
        if (CheckUtil.isEmpty(memberEndTime)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // Today is formatted and parsed again to drop the time of day, so the check compares
        // midnight with midnight.
        calendar.setTime(CommonUtil.stringToDate(CommonUtil.getDateString(new Date(), "yyyy-MM-dd"),
                "yyyy-MM-dd"));
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(CommonUtil.stringToDate(memberEndTime, "yyyy-MM-dd"));
        // An end date equal to today still counts as a member, because the check uses
        // greater-or-equal.
        return endCalendar.getTime().getTime() >= calendar.getTime().getTime();
    }

    public static void download(final Context context, @NonNull final UpdateAppBean updateApp, @Nullable final DownloadService.DownloadCallback callback) {
        // The explicit check turns a null passed despite @NonNull into a NullPointerException with
        // a message, before any service is bound.
        if (updateApp == null)
            throw new NullPointerException("updateApp 不能为空");
        // Binds through the application context rather than the given one; the download starts
        // only when the service connects, with the callback passed on, and a disconnect does
        // nothing here.
        DownloadService.bindService(context.getApplicationContext(), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((DownloadService.DownloadBinder) service).start(updateApp, callback);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        });
    }
}
