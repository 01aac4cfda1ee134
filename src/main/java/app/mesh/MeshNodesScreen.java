/*
 * Builds the car screen that lists mesh nodes on a map and keeps it tied to the shared mesh state.
 * onGetTemplate reads MeshState.status and MeshState.snapshot, turns up to the host's place-list
 * limit of nodes into rows, gives each located node a coloured marker, and sets the map anchor. It
 * then checks the list, header and action strip against the place-list template rules. On any
 * broken rule it logs a warning and returns null instead of a template. onStart registers
 * meshListener in MeshState.listeners, posts a MeshTask and schedules refreshTask after 45
 * seconds; onStop undoes both.
 */
package app.mesh;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.constraints.ConstraintManager;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarLocation;
import androidx.car.app.model.CarText;
import androidx.car.app.model.Item;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Metadata;
import androidx.car.app.model.OnClickDelegateImpl;
import androidx.car.app.model.Place;
import androidx.car.app.model.PlaceListMapTemplate;
import androidx.car.app.model.PlaceMarker;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import checks.Validation;
import collect.CollectionUtils;
import common.AgeFormat;
import common.TextChecks;
import constraints.ActionLimits;
import constraints.MarkerColors;
import constraints.RowLimits;
import constraints.TextLimits;
import events.MeshListener;
import format.Strings;
import guard.MeshLog;
import jobs.MeshTask;
import outcome.Failure;
import tasks.RefreshRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class MeshNodesScreen extends Screen implements DefaultLifecycleObserver {
    /**
     * onStart adds and onStop removes this exact instance from MeshState.listeners, so it must
     * stay the same object for the screen's lifetime.
     */
    public final MeshListener meshListener = new MeshListener(this, 3);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted once with a 45-second delay in onStart and removed by identity in onStop, so the same
     * instance is needed in both places.
     */
    public final RefreshRunnable refreshTask = new RefreshRunnable(11, this);

    public MeshNodesScreen(CarContext carContext) {
        super(carContext);
        getLifecycle().addObserver(this);
    }

    @Override
    public final Template onGetTemplate() {
        NodeSnapshot nodeSnapshot = MeshState.snapshot;
        // The full snapshot list; the title counts all of it, but only the first placeListLimit
        // entries become rows.
        List nodes = nodeSnapshot.nodes;
        // The host's place list limit, or 6 when it cannot be read
        Object placeListLimit;
        // A Failure wrapping the throwable marks a limit that could not be read, and the
        // instanceof test below then picks the default.
        try {
            placeListLimit = getCarContext().getCarService(ConstraintManager.class)
                    .getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_PLACE_LIST);
        } catch (Throwable th) {
            placeListLimit = new Failure(th);
        }
        Integer defaultLimit = 6;
        // Keeps the first N nodes in snapshot order. For example, a limit of 6 with 10 nodes gives
        // 6 rows and drops the last 4.
        List<MeshNode> visibleNodes = CollectionUtils.take(nodes,
                ((Number) (placeListLimit instanceof Failure ? defaultLimit : placeListLimit)).intValue());

        ItemList.Builder itemListBuilder = new ItemList.Builder();
        MeshStatus status = MeshState.status;
        // Shown only when there are no rows. The text depends on whether the phone reports a
        // connection, so a disconnected phone gets the prompt to open the app.
        itemListBuilder.noItemsMessage = CarText.create(status.connected ?
                "No nodes heard yet" :
                "Open Loomwave on the phone and connect to a node");

        for (MeshNode node : visibleNodes) {
            Row.Builder rowBuilder = new Row.Builder();
            String name = node.name;
            // An empty name, which is also what parsing stores for a missing one, falls back to
            // ChatStore.nameFor(node.addr).
            if (name.length() == 0) {
                name = ChatStore.nameFor(node.addr);
            }
            Integer ageSeconds = node.ageSeconds;
            rowBuilder.setTitle(name);

            ArrayList textLines = new ArrayList();
            String role;
            // Flag bit 4 outranks the kind: flags 5 with kind 3 gives "your tower", not "peer".
            if ((node.flags & 4) != 0) {
                role = "your tower";
            } else {
                // Any kind outside 1 to 6 shows as "node", including the 0 that parsing stores
                // when kind is missing.
                switch (node.kind) {
                    case 1:
                        role = "coordinator";
                        break;
                    case 2:
                        role = "candidate tower";
                        break;
                    case 3:
                        role = "peer";
                        break;
                    case 4:
                        role = "cell member";
                        break;
                    case 5:
                        role = "peer coordinator";
                        break;
                    case 6:
                        role = "remote member";
                        break;
                    default:
                        role = "node";
                        break;
                }
            }
            textLines.add(role);
            int rssi = node.rssi;
            // An rssi of 0 counts as no direct reading. Then flag bit 16 or a non-zero via shows
            // "via relay"; otherwise no signal entry is added at all.
            if (rssi != 0) {
                textLines.add(rssi + " dBm");
            } else if ((node.flags & 16) != 0 || node.via != 0) {
                textLines.add("via relay");
            }
            textLines.add(AgeFormat.format(ageSeconds));

            // A peer heard at -87 dBm joins as role, signal and age separated by a spaced middle
            // dot, for example "peer  ·  -87 dBm  ·  " followed by the AgeFormat text.
            rowBuilder.addText(String.join("  \u00b7  ", textLines));
            rowBuilder.browsable = true;
            // Each row's tap goes to a NodeClickListener that holds this screen and that row's
            // node.
            rowBuilder.onClickDelegate = OnClickDelegateImpl.create(new NodeClickListener(this, node));

            Double lat = node.lat;
            // Both coordinates are needed; a node with only one of them gets a plain row with no
            // place or marker.
            if (lat != null && node.lng != null) {
                Metadata.Builder metadataBuilder = new Metadata.Builder();
                Place.Builder placeBuilder = new Place.Builder(CarLocation.create(lat, node.lng));

                PlaceMarker.Builder markerBuilder = new PlaceMarker.Builder();
                // Up to three letters of the name, else the last two of the fallback name
                String nodeName = node.name;
                String markerLabel;
                // A named node shows up to its first three letters, so "Alpha" gives "Alp" and
                // "Bo" stays "Bo".
                if (nodeName.length() > 0) {
                    int length = nodeName.length();
                    if (3 <= length) {
                        length = 3;
                    }
                    markerLabel = nodeName.substring(0, length);
                } else {
                        String fallbackName = ChatStore.nameFor(node.addr);
                    int length = fallbackName.length();
                    // Takes the last two characters of the fallback, or the whole string if it is
                    // shorter. For example, "Node 42" gives "42".
                    markerLabel = fallbackName.substring(length - (2 > length ? length : 2));
                }
                if (markerLabel.length() > 3) {
                    MeshLog.warn("Marker label cannot contain more than 3 characters");
                    return null;
                }
                markerBuilder.label = CarText.create(markerLabel);

                // Marker colour by the age of the last sighting
                CarColor carColor;
                if (ageSeconds != null) {
                    // Under 2 minutes is green, under 15 minutes is yellow, and anything else is
                    // red. So 119 s is green, 120 s and 899 s are yellow, 900 s is red, and an
                    // unknown age is red.
                    carColor = ageSeconds < 120 ? CarColor.GREEN : (ageSeconds < 900 ? CarColor.YELLOW : CarColor.RED);
                } else {
                    carColor = CarColor.RED;
                }
                MarkerColors.ALLOWED.check(carColor);
                markerBuilder.color = carColor;
                placeBuilder.marker = new PlaceMarker(markerBuilder);
                metadataBuilder.place = new Place(placeBuilder);
                rowBuilder.metadata = new Metadata(metadataBuilder);
            }

            itemListBuilder.items.add(rowBuilder.build());
        }

        PlaceListMapTemplate.Builder templateBuilder = new PlaceListMapTemplate.Builder();
        // Counts every node in the snapshot, so 10 nodes under a limit of 6 still show a count of
        // 10 in the title.
        CarText title = CarText.create(nodeSnapshot.nodes.isEmpty() ?
                "Mesh nodes" :
                Strings.formatCount(nodeSnapshot.nodes.size(), "Mesh nodes (", ")"));
        TextLimits.TITLE.checkTitle(title);
        templateBuilder.title = title;

        Action backAction = Action.BACK;
        ActionLimits actionLimits = ActionLimits.HEADER;
        Objects.requireNonNull(backAction);
        // The back action must pass the header action limits before it is set on the builder.
        actionLimits.checkActions(Collections.singletonList(backAction));
        templateBuilder.headerAction = backAction;

        ItemList itemList = itemListBuilder.build();
        int rowCount = 0;
        int textRowCount = 0;

        List<Item> items = itemList.getItems();
        RowLimits rowLimits = RowLimits.PLACE_LIST;
        // Each check from here logs a warning and returns null rather than a partial template. The
        // first rule broken decides the warning.
        if (itemList.getOnSelectedDelegate() != null && !rowLimits.selectable) {
            MeshLog.warn("Selectable lists are not allowed");
            return null;
        }

        rowLimits.checkRows(itemList.getItems());

        // Counts the rows that are not browsable, and separately the rows whose title or any text
        // line carries a distance span. One row can add to both counts.
        for (Item item : items) {
            if (item instanceof Row) {
                Row row = (Row) item;
                if (!row.isBrowsable()) {
                    rowCount++;
                }
                CarText rowTitle = row.getTitle();
                Objects.requireNonNull(rowTitle);
                boolean hasDistance = TextChecks.hasDistanceSpan(rowTitle);
                if (!hasDistance) {
                    List texts = row.getTexts();
                    for (int i = 0; i < texts.size(); i++) {
                        CarText text = (CarText) texts.get(i);
                        if (TextChecks.hasDistanceSpan(text)) {
                            hasDistance = true;
                            break;
                        }
                    }
                }
                if (hasDistance) {
                    textRowCount++;
                }
            } else {
                MeshLog.warn("Item in the list is not a Row");
                return null;
            }
        }

        // The rule compares totals: for example, 3 non-browsable rows pass only if at least 3 rows
        // carry a distance span.
        boolean invariantPassed = rowCount <= textRowCount;
        if (!invariantPassed) {
            MeshLog.warn("All non-browsable rows must have a distance span attached to either its title or texts");
            return null;
        }

        for (Item item : items) {
            if (item instanceof Row) {
                Row row = (Row) item;
                // Rows with an image must not use row image type 2.
                if (row.getImage() != null && row.getRowImageType() == 2) {
                    MeshLog.warn("Rows must only use small-sized images");
                    return null;
                }
            } else {
                MeshLog.warn("Item in the list is not a Row");
                return null;
            }
        }

        for (Item item : items) {
            if (item instanceof Row) {
                Row row = (Row) item;
                Metadata metadata = row.getMetadata();
                if (metadata != null) {
                    boolean hasImage = row.getImage() != null;
                    Place place = metadata.getPlace();
                    boolean hasMarker = (place != null) && (place.getMarker() != null);
                    // A row may carry an image or a map marker, not both. Rows built above get
                    // markers only when located and never get images.
                    if (hasImage && hasMarker) {
                        MeshLog.warn("Rows can't have both a marker and an image");
                        return null;
                    }
                }
            } else {
                MeshLog.warn("Item in the list is not a Row");
                return null;
            }
        }

        templateBuilder.itemList = itemList;

        ActionStrip.Builder stripBuilder = new ActionStrip.Builder();
        Action.Builder actionBuilder = new Action.Builder();
        actionBuilder.backgroundColor = CarColor.DEFAULT;
        actionBuilder.type = 1;
        actionBuilder.title = CarText.create("Refresh");
        actionBuilder.onClickDelegate = OnClickDelegateImpl.create(new RefreshClickListener());

        // Only non-standard action types need a non-empty title; "Refresh" set above meets this.
        if (!Action.isStandardActionType(1)) {
            CarText titleText = actionBuilder.title;
            if (titleText == null || TextUtils.isEmpty(titleText.toString())) {
                Validation.fail("An action must have either an icon or a title");
                return null;
            }
        }

        Action refreshAction = new Action(actionBuilder);
        HashSet actionTypes = stripBuilder.actionTypes;
        int actionType = refreshAction.getType();
        // Type 1 may repeat; any other type may appear only once in the strip. This strip starts
        // empty, so the refresh action is its first entry.
        if (actionType != 1 && actionTypes.contains(actionType)) {
            Validation.failWithValue(refreshAction, "Duplicated action types are disallowed: ");
            return null;
        }

        CarText actionTitle = refreshAction.getTitle();
        if (actionTitle != null) {
            TextLimits.ACTION_TITLE.checkTitle(actionTitle);
        }
        actionTypes.add(actionType);
        stripBuilder.actions.add(refreshAction);

        // An empty strip is rejected, so the strip needs at least the refresh action.
        if (stripBuilder.actions.isEmpty()) {
            Validation.fail("Action strip must contain at least one action");
            return null;
        }
        ActionStrip actionStrip = new ActionStrip(stripBuilder);
        ActionLimits.STRIP.checkActions(actionStrip.getActions());
        templateBuilder.actionStrip = actionStrip;

        // The first shown node with a position anchors the map
        MeshNode firstLocatedNode = null;
        for (MeshNode candidate : visibleNodes) {
            if (candidate.lat != null && candidate.lng != null) {
                firstLocatedNode = candidate;
                break;
            }
        }
        if (firstLocatedNode != null) {
            Place.Builder anchorBuilder = new Place.Builder(CarLocation.create(firstLocatedNode.lat, firstLocatedNode.lng));
            templateBuilder.anchor = new Place(anchorBuilder);
        }

        // Returns the template only when an item list was set on the builder; otherwise it warns and
        // returns null.
        if (templateBuilder.itemList != null) {
            return new PlaceListMapTemplate(templateBuilder);
        }
        MeshLog.warn("Template is in a loading state but a list is set, or vice versa");
        return null;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // The listener is registered before the task is posted, and carNodes and carStatus in
        // MeshMethodHandler invoke everything in this list after each update.
        MeshState.listeners.add(meshListener);

        MeshState.handlerSupplier.get().post(new MeshTask(2));
        // 45000 ms is a single 45-second delay; onStart itself does not repeat it.
        mainHandler.postDelayed(refreshTask, 45000L);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // Cancels the pending refresh and unregisters the listener, mirroring onStart, so later
        // state updates no longer call back into a stopped screen.
        mainHandler.removeCallbacks(refreshTask);
        MeshState.listeners.remove(meshListener);
    }
}
