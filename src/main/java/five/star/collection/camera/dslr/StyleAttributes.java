package five.star.collection.camera.dslr;

/**
 * The styleables that the project's text views obtain, as declared in res/values/attrs.xml.
 */
public final class StyleAttributes {

    public static final class Styleables {
        public static final int[] MyMainTextView = R.styleable.MyMainTextView;
    }
}
