/* Stand-in for Android for Cars' Row. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

public final class Row implements Item {
    private final CarText title;
    private final List<CarText> texts;
    private final Object image;
    private final int rowImageType;
    private final boolean browsable;
    private final OnClickDelegateImpl onClickDelegate;
    private final Metadata metadata;

    private Row(Builder builder) {
        title = builder.title;
        texts = new ArrayList<>(builder.texts);
        image = builder.image;
        rowImageType = builder.imageType;
        browsable = builder.browsable;
        onClickDelegate = builder.onClickDelegate;
        metadata = builder.metadata;
    }

    public CarText getTitle() {
        return title;
    }

    public List<CarText> getTexts() {
        return texts;
    }

    public Object getImage() {
        return image;
    }

    public int getRowImageType() {
        return rowImageType;
    }

    public boolean isBrowsable() {
        return browsable;
    }

    public OnClickDelegateImpl getOnClickDelegate() {
        return onClickDelegate;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public static final class Builder {
        CarText title;
        final List<CarText> texts = new ArrayList<>();
        public Object image;
        public int imageType;
        public OnClickDelegateImpl onClickDelegate;
        public Metadata metadata;
        public boolean browsable;

        public void setTitle(CharSequence title) {
            this.title = CarText.create(title);
        }

        public void addText(CharSequence text) {
            texts.add(CarText.create(text));
        }

        /**
         * No checks run here, unlike the library's build(), which throws when no title was set.
         */
        public Row build() {
            return new Row(this);
        }
    }
}
