package plus.sdClound;

import android.graphics.Paint;

import java.util.Objects;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativePaint;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric's legacy Paint, which answers equalsForTextMeasurement as a device does: by the fields text
 * measurement uses. Copies keep the text size and typeface, as on a device. Native graphics keeps its own Paint.
 * Registered for every run in robolectric.properties.
 */
@Implements(value = Paint.class, shadowPicker = ShadowMeasuringPaint.Picker.class)
public class ShadowMeasuringPaint extends ShadowPaint {

    @RealObject
    private Paint paint;

    @Implementation
    @Override
    protected void __constructor__(Paint other) {
        super.__constructor__(other);
        setTextSize(other.getTextSize());
        setTypeface(other.getTypeface());
    }

    @Implementation
    protected boolean equalsForTextMeasurement(Paint other) {
        return paint.getTextSize() == other.getTextSize() && paint.getTextScaleX() == other.getTextScaleX()
                && paint.getTextSkewX() == other.getTextSkewX() && paint.getLetterSpacing() == other.getLetterSpacing()
                && paint.getWordSpacing() == other.getWordSpacing() && paint.getFlags() == other.getFlags()
                && paint.getTextLocales().equals(other.getTextLocales())
                && Objects.equals(paint.getTypeface(), other.getTypeface())
                && Objects.equals(paint.getFontFeatureSettings(), other.getFontFeatureSettings())
                && Objects.equals(paint.getFontVariationSettings(), other.getFontVariationSettings());
    }

    /** This shadow under legacy graphics, Robolectric's native Paint under native graphics. */
    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowMeasuringPaint.class, ShadowNativePaint.class);
        }
    }
}
