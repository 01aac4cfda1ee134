/* Stand-in for Android for Cars' text checks: whether a text carries a distance. */
package common;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.car.app.model.CarText;

public final class TextChecks {
    private TextChecks() {
    }

    public static boolean hasDistanceSpan(CarText text) {
        return text.text instanceof Spanned
                && ((Spanned) text.text).getSpans(0, text.text.length(), DistanceSpan.class).length > 0;
    }

    /** A distance attached to a text. */
    public static final class DistanceSpan extends CharacterStyle {
        @Override
        public void updateDrawState(TextPaint paint) {
        }
    }
}
