/*
 * Robolectric tests that reflect over the generated R inner classes for colours, dimensions,
 * drawables, ids, layouts, strings and styles. eachField checks that each public field's id
 * resolves back to an entry of the same name and type, then passes the name and id to a per-type
 * check. Colours whose names end in hex must hold that value, and styles must set singleLine
 * exactly when their name contains single_line.
 */
package com.anythink.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Walks every field of each R class: its id resolves to the resource of its name and type. */
@RunWith(RobolectricTestRunner.class)
public class RTest {
    /** A colour name that ends in its own value, as RRGGBB or AARRGGBB. */
    private static final Pattern SPELLED = Pattern.compile("_([0-9a-f]{6}|[0-9a-f]{8})$");

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    private interface Check {
        void run(String name, int id);
    }

    private void eachField(Class<?> type, Check check) throws IllegalAccessException {
        Field[] fields = type.getFields();
        // Without this check an empty class would pass vacuously.
        assertTrue(fields.length > 0);
        for (Field field : fields) {
            int id = field.getInt(null);
            assertEquals(field.getName(), resources.getResourceEntryName(id));
            // Relies on the class simple name matching the resource type, so R.dimen must map to
            // "dimen".
            assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
            check.run(field.getName(), id);
        }
    }

    @Test
    public void colours() throws Exception {
        eachField(R.color.class, (name, id) -> {
            int colour = context.getColor(id);
            Matcher spelled = SPELLED.matcher(name);
            if (spelled.find()) {
                String hex = spelled.group(1);
                // A six-digit suffix gets an opaque alpha, so _336699 becomes ff336699, which is
                // parsed as a long because it overflows Integer.parseInt, then cast to the int
                // -13408615.
                assertEquals(name, (int) Long.parseLong(hex.length() == 6 ? "ff" + hex : hex, 16), colour);
            }
        });
    }

    @Test
    public void dimensions() throws Exception {
        eachField(R.dimen.class, (name, id) -> assertTrue(name, resources.getDimension(id) > 0));
    }

    @Test
    public void drawables() throws Exception {
        eachField(R.drawable.class, (name, id) -> assertNotNull(name, context.getDrawable(id)));
    }

    @Test
    public void ids() throws Exception {
        eachField(R.id.class, (name, id) ->
                assertEquals("com.anythink.sdk.core:id/" + name, resources.getResourceName(id)));
    }

    @Test
    public void layouts() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the root's layout params are not applied, so this only proves the
        // layout inflates.
        eachField(R.layout.class, (name, id) -> assertNotNull(name, inflater.inflate(id, null)));
    }

    @Test
    public void strings() throws Exception {
        eachField(R.string.class, (name, id) -> assertFalse(name, context.getString(id).isEmpty()));
    }

    @Test
    public void styles() throws Exception {
        eachField(R.style.class, (name, id) -> {
            // A fresh theme per style keeps attributes from earlier styles out of the result.
            Resources.Theme theme = resources.newTheme();
            theme.applyStyle(id, true);
            TypedArray attributes = theme.obtainStyledAttributes(new int[] {android.R.attr.singleLine});
            // The default false covers styles that never set singleLine.
            assertEquals(name, name.contains("single_line"), attributes.getBoolean(0, false));
            attributes.recycle();
        });
    }
}
