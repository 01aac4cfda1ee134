/* Stand-in for Android for Cars' text constraints: titles are plain text, no spans. */
package constraints;

import android.text.Spanned;

import androidx.car.app.model.CarText;

public final class TextLimits {
    public static final TextLimits TITLE = new TextLimits();
    public static final TextLimits ACTION_TITLE = new TextLimits();

    private TextLimits() {
    }

    public void checkTitle(CarText title) {
        if (title.text instanceof Spanned
                && ((Spanned) title.text).getSpans(0, title.text.length(), Object.class).length > 0) {
            throw new IllegalArgumentException("A title must be plain text: " + title);
        }
    }
}
