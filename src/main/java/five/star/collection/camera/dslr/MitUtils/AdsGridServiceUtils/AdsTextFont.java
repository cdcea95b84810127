/*
 * Text view that switches to a font loaded from the app's bundled assets whenever it is built with
 * XML attributes. All three constructors go through applyAttributes, but the font is set only when
 * an AttributeSet is given, so the code-only constructor keeps the default typeface.
 */
package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import five.star.collection.camera.dslr.R;

public class AdsTextFont extends AppCompatTextView {

    public AdsTextFont(Context context) {
        super(context);
        applyAttributes(null);
    }

    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs);

    }

    public AdsTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            // The font asset is read by a fixed file name on every construction.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf");
            setTypeface(typeface);
            a.recycle();
        }
    }
}
