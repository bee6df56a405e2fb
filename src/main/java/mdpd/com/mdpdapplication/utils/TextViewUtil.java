/*
 * Static helpers that wrap a string in a SpannableString carrying one span (an inline image, a
 * foreground color, or a relative or absolute size) and set it on a TextView or as an EditText
 * hint. The image helpers scale the drawable to the view's font height. The overloads without
 * start, end or flag fill in the text end and Spannable.SPAN_EXCLUSIVE_INCLUSIVE. The
 * size-and-color helpers call a size method first and then a color method on the view's resulting
 * text, so the color pass copies the size span instead of discarding it.
 */
package mdpd.com.mdpdapplication.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.EditText;
import android.widget.TextView;

public class TextViewUtil extends AppCompatActivity {


    /**
     * Appends four spaces and places the image over the last of them, so the picture follows the
     * text. Height is the font's descent-to-top span rounded up plus 2 pixels. Width keeps the
     * drawable's intrinsic aspect ratio using integer arithmetic: a span of 40.3 gives a height of
     * 43, and a 100x50 drawable then gets width 86. The intrinsic height must be nonzero.
     */
    public static void addImage(Context context, String text, TextView textView, Drawable drawable) {
        text = text + "    ";
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.top) + 2;
        int width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        int padding = ((ConvertUtils.dip2px(context, 1)) - height) / 6;
        int paddingWidth = width / 3;

        // The right edge is shortened by a third of the scaled width; the top is offset by minus
        // padding and the bottom by plus padding.
        drawable.setBounds(0, ConvertUtils.dip2px(context,1) - padding, width - paddingWidth, height + padding);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        SpannableString spannableString = new SpannableString(text);
        // The span covers only the final character, which is one of the appended spaces, so the
        // caller's own text is not covered.
        spannableString.setSpan(imageSpan, text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    public static void addImaage(Context context, String text, TextView textView, Drawable drawable, int start, int end) {
        addImaage(context, text, textView, drawable, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * Uses the same height and aspect-ratio sizing as addImage, without the trimming. The image
     * replaces the characters in [start, end) of str, so those indexes must lie within str; the
     * two helpers below make room by padding with spaces.
     */
    public static void addImaage(Context context, String str, TextView textView, Drawable drawable, int start, int end, int flag) {
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.top) + 2;
        int width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();

        drawable.setBounds(0, ConvertUtils.dip2px(context, 1), width, height);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(imageSpan, start, end, flag);
        textView.setText(spannableString);
    }

    public static void addImageBeforeText(Context context, String str, TextView textView, Drawable drawable) {
        // Four leading spaces give the image a character to cover at index 0, leaving three spaces
        // between the picture and the text.
        str = "    " + str;
        addImaage(context, str, textView, drawable, 0, 1);
    }

    public static void addImageEndText(Context context, String str, TextView textView, Drawable drawable) {
        str = str + "    ";
        // The image covers the last appended space, leaving three spaces between the text and the
        // picture.
        addImaage(context, str, textView, drawable, str.length() - 1, str.length());
    }


    public static void setHintTextSize(EditText textView, String str, int size) {
         SpannableString ss = new SpannableString(str);
         // The true flag makes size count as dp, so the default of 16 from the overload below
         // means 16dp at any screen density; the span covers the whole hint.
         AbsoluteSizeSpan span = new AbsoluteSizeSpan(size, true);
         ss.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         textView.setHint(ss);
    }


    public static void setHintTextSize(EditText textView, String str) {
        TextViewUtil.setHintTextSize(textView, str, 16);
    }

    /**
     * Builds a fresh SpannableString from colorStr, so spans set earlier on textView are dropped
     * unless colorStr carries them.
     */
    public static void setTextColor(TextView textView, CharSequence colorStr, int color, int start, int end, int flag) {
        SpannableString spanString = new SpannableString(colorStr);
         ForegroundColorSpan span = new ForegroundColorSpan(color);
         spanString.setSpan(span, start, end, flag);
         textView.setText(spanString);
    }

    public static void setTextColor(TextView textView, CharSequence colorStr, int color, int start, int end) {
        TextViewUtil.setTextColor(textView, colorStr, color, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }


    /**
     * Colors from start through the last character, so start must not exceed text.length().
     */
    public static void setTextColor(TextView textView, CharSequence text, int color, int start) {
        TextViewUtil.setTextColor(textView, text, color, start, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public static void setTextSize(TextView textView, String text, float size, int start, int end, int flag) {
         // RelativeSizeSpan multiplies the view's text size by the factor: 1.5 makes the range
         // 150% as large, and 1 leaves it unchanged.
         RelativeSizeSpan span = new RelativeSizeSpan(size);
         SpannableString spanString = new SpannableString(text);
         spanString.setSpan(span, start, end, flag);
         textView.setText(spanString);
    }

    public static void setTextSize(TextView textView, String text, float size, int start, int end) {
        setTextSize(textView, text, size, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public static void setTextSize(TextView textView, String text, float size, int start) {
        setTextSize(textView, text, size, start, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Forwards unchanged to the five-argument TextView version.
     */
    public static void setTextSize(RiseNumberTextView textView, String text, float size, int start) {
        setTextSize(textView, text, size, start, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public static void setTextSizeAndColor(TextView textView, String text, float size, int color, int start, int end, int flag) {
        setTextSize(textView, text, size, start, end, flag);
        // getText() now holds the size span just set, and setTextColor copies it into its new
        // SpannableString, so both spans end up on the view. In the reverse order the color span
        // would be lost, because setTextSize starts from the plain String.
        setTextColor(textView, textView.getText(), color, start, end, flag);
    }


    public static void setTextSizeAndColor(TextView textView, String text, float size, int color, int start, int end) {
        setTextSize(textView, text, size, start, end);
        setTextColor(textView, textView.getText(), color, start, end);
    }


    public static void setTextSizeAndColor(TextView textView, String text, float size, int color, int start) {
        TextViewUtil.setTextSize(textView, text, size, start);
        TextViewUtil.setTextColor(textView, textView.getText(), color, start);
    }


}
