/* Stand-in for Android for Cars' colour constraints of map markers. */
package constraints;

import androidx.car.app.model.CarColor;

import java.util.Arrays;
import java.util.List;

public final class MarkerColors {
    public static final MarkerColors ALLOWED =
            new MarkerColors(Arrays.asList(CarColor.DEFAULT, CarColor.GREEN, CarColor.YELLOW, CarColor.RED));
    private final List<CarColor> colors;

    private MarkerColors(List<CarColor> colors) {
        this.colors = colors;
    }

    public void check(CarColor color) {
        if (!colors.contains(color)) {
            throw new IllegalArgumentException("Car color is not allowed: " + color);
        }
    }
}
