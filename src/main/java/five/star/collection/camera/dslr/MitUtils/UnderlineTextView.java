/*
 * Text view that, when built with XML attributes, switches to a bundled asset font and underlines
 * its whole current text. The underline is applied once during construction, so text set later
 * through setText is not underlined.
 */
package five.star.collection.camera.dslr.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import five.star.collection.camera.dslr.R;

public class UnderlineTextView extends TextView {

    public UnderlineTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyUnderline() {
        // Wraps the current text in a spannable copy with one UnderlineSpan from 0 to its length;
        // empty text gives a zero-length span.
        SpannableString content = new SpannableString(this.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        this.setText(content);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf");
            setTypeface(typeface);
            applyUnderline();
            a.recycle();
        }
    }
}
