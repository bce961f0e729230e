/*
 * SeekBar whose max comes from the size of a JSON array and which forwards only progress changes
 * made by the user, with the current max, to one listener. It installs its own
 * OnSeekBarChangeListener in the constructor, so a later setOnSeekBarChangeListener call would
 * replace it and stop the forwarding.
 */
package mafia.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

import org.json.JSONArray;

/**
 * A slider over a list of values: one step per entry, its last position also on the last entry;
 * for two entries a range by percent (0 to 100). Only moves by the user are reported.
 */
public class TextSlider extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, int max);
    }

    private OnProgressChangedListener listener;

    public TextSlider(Context context) {
        this(context, null);
    }

    public TextSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code, such as through setProgress, is not passed on.
                if (fromUser && listener != null) {
                    listener.onProgressChanged(progress, getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setValues(JSONArray values) {
        // Only the length is used: five entries give max 5, so progress runs from 0 to 5; two
        // entries give 0 to 100; an empty array gives max 0.
        setMax(values.length() == 2 ? 100 : values.length());
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgressColor(int color) {
        // Tints the progress with one color for every state.
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
