/*
 * Builds six check boxes at run time and ticks each one whose stored field value equals its index.
 * On every toggle it saves that field's value and then rebuilds multiselected_index from all six
 * boxes. Each read and write goes through the per-field getters and savers in preferences, chosen
 * by index.
 */
package tools.hdvideoplayer.android.Ui.Activityes;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import tools.hdvideoplayer.android.Extra.preferences;
import tools.hdvideoplayer.android.R;
import tools.hdvideoplayer.android.Ui.BaseActivity;

/**
 * The row fields, one check box per entry of R.array.fields. A field is saved as the Fields
 * dialog saves it: its own index when ticked, 10..60 when not; multiselected_index follows.
 */
public class SettingActivity extends BaseActivity {

    /**
     * One box per field index 0..5; R.array.fields needs at least six entries, or fields[i]
     * throws.
     */
    private final CheckBox[] boxes = new CheckBox[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setToolbarData(R.string.settings, true);
        LinearLayout container = findViewById(R.id.fields_container);
        String[] fields = getResources().getStringArray(R.array.fields);
        for (int i = 0; i < boxes.length; i++) {
            // Copied to a final local so each listener keeps its own index.
            final int index = i;
            boxes[i] = new CheckBox(this);
            boxes[i].setText(fields[i]);
            // With the defaults, boxes 0, 1 and 5 start ticked, while 2, 3 and 4 (stored 30, 40
            // and 50) do not.
            boxes[i].setChecked(getField(this, i) == i);
            // The listener is attached after setChecked, so setting the initial state saves
            // nothing.
            boxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Unticking box 3 saves (3 + 1) * 10 = 40; ticking it saves 3.
                    saveField(index, checked ? index : (index + 1) * 10);
                    // Rebuilt after the field is saved, from the current state of every box.
                    saveMultiSelectedIndex();
                }
            });
            container.addView(boxes[i]);
        }
    }

    private static int getField(Context context, int index) {
        switch (index) {
            case 0: return preferences.getThumbnail(context, "thumbnail");
            case 1: return preferences.getLength(context, "length");
            case 2: return preferences.getFileExtention(context, "file_extention");
            case 3: return preferences.getResolution(context, "resolution");
            case 4: return preferences.getLocation(context, "location");
            // Index 5, and any other index, maps to size.
            default: return preferences.getSize(context, "size");
        }
    }

    private void saveField(int index, int value) {
        switch (index) {
            case 0: preferences.saveThumbnail(this, "thumbnail", value); break;
            case 1: preferences.saveLength(this, "length", value); break;
            case 2: preferences.saveFileExtention(this, "file_extention", value); break;
            case 3: preferences.saveResolution(this, "resolution", value); break;
            case 4: preferences.saveLocation(this, "location", value); break;
            default: preferences.saveSize(this, "size", value); break;
        }
    }

    /** The ticked indexes as the Fields dialog saves them ("0:3:"), its default when none is. */
    private void saveMultiSelectedIndex() {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                str.append(i).append(":");
            }
        }
        // Ticking boxes 0 and 3 gives "0:3:", with a trailing colon. With no box ticked, "0:1:5"
        // is stored, while each field keeps the hidden value saved for it.
        preferences.saveMultiSelectedIndex(this, "multiselected_index", str.length() > 0 ? str.toString() : "0:1:5");
    }
}
