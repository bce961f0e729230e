/*
 * Shows a JSON-configured picker inside a FrameLayout: a RulerView of integers when the
 * configuration has "rules", otherwise a TextSlider over a "values" list, and reports each pick
 * through sendAction. The on method creates the child view only once, guarded by rulesInitialized,
 * and then sets its starting position from "value". Ruler positions and integers convert both ways
 * through minValue, sectionSize and scaleFactor. The rules branch sets these three fields, and
 * both conversion methods read them. Every selection event fills the single actionJson object,
 * taken from "action" or created on first use, before handing it to HeroView.
 */
package mafia;

import android.content.Context;
import android.widget.FrameLayout;

import com.hero.HeroView;

import mafia.views.RulerView;
import mafia.views.TextSlider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonConfigurable;
import unnamed.ImageLoader;

public class DRSliderView extends FrameLayout implements JsonConfigurable {
    private Context context;
    private RulerView rulerView;
    private TextSlider textSlider;
    private JSONArray valuesArray;
    /**
     * Set once either child view exists, so repeated on calls never add a second ruler or slider.
     */
    private boolean rulesInitialized;
    /**
     * Kept across events, so keys put by sendAction stay in it from one call to the next.
     */
    private JSONObject actionJson;
    private int minValue;
    private int maxValue;
    /**
     * Integers per labelled section of the ruler; scaleFactor is integers per tick inside a
     * section. Both are divisors, so a zero from the rules throws ArithmeticException.
     */
    private int sectionSize;
    private int scaleFactor;

    public DRSliderView(Context context) {
        super(context);
        this.context = context;
        this.rulesInitialized = false;
    }

    /**
     * Linear search by string equality; returns the first matching index, or -1 when nothing
     * matches.
     */
    private int indexOfValue(String value, JSONArray valuesArray) throws JSONException {
        for (int i = 0; i < valuesArray.length(); i++) {
            if (value.equals(valuesArray.getString(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inverse of rulerItemForValue: with minValue 0, section 10 and scale 1, position (2, 3) gives
     * 0 + 2*10 + 3*1 = 23.
     */
    private int rulerItemToValue(RulerView.Position item) {
        return minValue + item.sectionIndex * sectionSize + item.scaleIndex * scaleFactor;
    }

    /**
     * Splits the offset from minValue into whole sections and ticks within the last section. Value
     * 23 with minValue 0, section 10 and scale 1 gives section 23/10 = 2 and tick 23%10/1 = 3.
     */
    private RulerView.Position rulerItemForValue(int value) {
        RulerView.Position item = new RulerView.Position();
        item.sectionIndex = (value - minValue) / sectionSize;
        item.scaleIndex = (value - minValue) % sectionSize / scaleFactor;
        return item;
    }

    /**
     * isTouchUp is stored under "stop". A JSONException only prints its trace, and that event is
     * then dropped.
     */
    private void sendAction(Object value, boolean isTouchUp) {
        try {
            if (actionJson == null) {
                actionJson = new JSONObject();
            }
            if (HeroView.a(this) != null) {
                actionJson.put("name", HeroView.a(this));
            }
            actionJson.put("stop", isTouchUp);
            HeroView.a(actionJson, value);
            HeroView.b(context, actionJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts labels with integer division, so a max that does not fall on a step is left out. For
     * example, 0 to 55 with step 10 gives (55-0)/10+1 = 6 labels, "0" through "50".
     */
    private String[] buildRangeLabels(int min, int max, int step) {
        int count = (max - min) / step + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count && min <= max; i++, min += step) {
            labels[i] = Integer.toString(min);
        }
        return labels;
    }

    /**
     * A two-entry list is read as numeric end points and interpolated, with progress taken as a
     * percentage: [0, 200] at progress 25 gives 0 + 200*25/100 = 50. A list of any other length is
     * indexed directly, and progress past the end is clamped to the last entry. Returns an empty
     * string when no list is configured or a read fails.
     */
    private String valueAt(int progress) {
        String v = "";
        if (valuesArray != null) {
            try {
                if (valuesArray.length() == 2) {
                    int n0 = valuesArray.getInt(0);
                    int n1 = valuesArray.getInt(1);
                    v = Integer.toString(n0 + (n1 - n0) * progress / 100);
                } else {
                    int index = progress >= valuesArray.length() ? valuesArray.length() - 1 : progress;
                    v = valuesArray.getString(index);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    @Override
    public void on(JSONObject json) throws JSONException {
        HeroView.on(this, json);
        int color = 0;
        boolean hasNormalColor = false;
        if (json.has("color")) {
            color = HeroView.a(json.getString("color"));
            hasNormalColor = true;
        }
        int tintColor = 0;
        boolean hasHighlightedColor = false;
        if (json.has("tintColor")) {
            tintColor = HeroView.a(json.getString("tintColor"));
            hasHighlightedColor = true;
        }
        if (json.has("action")) {
            actionJson = json.getJSONObject("action");
        }
        // 如果value为整型, 单独处理
        int v = -1;
        String value = null;
        if (json.has("value")) {
            value = json.getString("value");
            // Only the ruler path parses "value" as an integer; an unparsable value leaves v at
            // -1, so no initial selection is made. For a text slider, v becomes 0 only to mark
            // that a value was given, and the string itself is matched at the end.
            if (rulerView != null || json.has("rules")) {
                try {
                    v = Integer.parseInt(value);
                } catch (NumberFormatException ignored) {
                }
            } else {
                v = 0;
            }
        }

        if (json.has("rules")) {
            if (!rulesInitialized) {
                rulerView = new RulerView(getContext());
                addView(rulerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                JSONObject rules = json.getJSONObject("rules");
                minValue = rules.optInt("min");
                maxValue = rules.optInt("max");
                sectionSize = rules.optInt("section");
                scaleFactor = rules.optInt("scale");
                rulerView.setItemCountOneSide(2);
                int startPos = 0;
                // A min that is not on a section boundary is rounded down to one, and the ruler
                // starts at the offset in ticks. For example, min 25 with section 10 and scale 1
                // becomes minValue 20 with startPos 5. Later conversions use the rounded minValue.
                if (minValue % sectionSize != 0) {
                    int orgMin = minValue;
                    minValue = minValue / sectionSize * sectionSize;
                    startPos = (orgMin - minValue) / scaleFactor;
                }
                String[] labels = buildRangeLabels(minValue, maxValue, sectionSize);
                if (v != -1) {
                    // The second argument is ticks per section, e.g. section 10 with scale 2 gives
                    // 5.
                    rulerView.setValues(labels, sectionSize / scaleFactor, startPos, rulerItemForValue(v));
                } else {
                    rulerView.setValues(labels, sectionSize / scaleFactor, startPos);
                }
                rulerView.setOnItemSelectedListener(new RulerView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(RulerView.Position item, boolean stop) {
                        int v = rulerItemToValue(item);
                        sendAction(v, stop);
                    }
                });
                rulesInitialized = true;
                if (hasNormalColor) {
                    rulerView.setTextColor(color);
                }
                if (hasHighlightedColor) {
                    rulerView.setScaleLineColor(tintColor);
                }
            }
        } else if (json.has("values")) {
            if (!rulesInitialized) {
                textSlider = new TextSlider(getContext());
                this.addView(textSlider, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // The list is kept for valueAt and for matching the initial value string.
                valuesArray = json.getJSONArray("values");
                textSlider.setValues(valuesArray);
                rulesInitialized = true;
                textSlider.setOnProgressChangedListener(new TextSlider.OnProgressChangedListener() {
                    @Override
                    public void onProgressChanged(int progress, int max) {
                        String v = valueAt(progress);
                        sendAction(v, false);
                    }
                });
                if (hasNormalColor) {
                    textSlider.setProgressColor(color);
                }
            }

            if (json.has("slider_point")) {
                String drawableId = json.optString("slider_point");
                int id = ImageLoader.getDrawableId(context, drawableId);
                // Only a positive drawable id is used, and the thumb is set only when a text
                // slider exists.
                if (id > 0 && textSlider != null) {
                    textSlider.setThumb(context.getResources().getDrawable(id));
                }
            }
        }

        // 设置初始值
        if (v != -1) {
            // The rules branch already passed the initial position to setValues, so only a later
            // call without "rules" moves an existing ruler here.
            if (rulerView != null && !json.has("rules")) {
                rulerView.selectPosition(rulerItemForValue(v));
            }
            if (textSlider != null && value != null) {
                // Slider progress is the index of the matching string; an unmatched value leaves
                // progress unchanged.
                int index = indexOfValue(value, valuesArray);
                if (index != -1) {
                    textSlider.setProgress(index);
                }
            }
        }
    }

}
