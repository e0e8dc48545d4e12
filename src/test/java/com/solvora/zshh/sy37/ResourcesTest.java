package com.solvora.zshh.sy37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    /** The ids that the app's R holds for one type. */
    private static int[] ids(String type) throws IllegalAccessException {
        for (Class<?> c : R.class.getClasses()) {
            if (c.getSimpleName().equals(type)) {
                Field[] fields = c.getFields();
                int[] ids = new int[fields.length];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = fields[i].getInt(null);
                }
                return ids;
            }
        }
        throw new AssertionError("no R." + type);
    }

    @Test
    public void everyConstantOfBothRClassesNamesItsResource() throws IllegalAccessException {
        int checked = 0;
        for (Class<?> r : new Class<?>[] {R.class, com.sy.sysdkproxy.R.class}) {
            for (Class<?> type : r.getClasses()) {
                for (Field f : type.getFields()) {
                    int id = f.getInt(null);
                    String where = r.getName() + "." + type.getSimpleName() + "." + f.getName();
                    assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                    assertEquals(where, f.getName(), res.getResourceEntryName(id));
                    checked++;
                }
            }
        }
        assertEquals(759 + 753, checked);
    }

    @Test
    public void theAppIsLabelledAndIconedFromTheManifest() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.icon, info.icon);
    }

    @Test
    public void everyLayoutInflatesAndTogetherTheyHoldAViewForEveryId() throws IllegalAccessException {
        LayoutInflater inflater = LayoutInflater.from(app);
        List<View> roots = new ArrayList<>();
        for (int id : ids("layout")) {
            roots.add(inflater.inflate(id, null));
        }
        for (int id : ids("id")) {
            boolean found = false;
            for (View root : roots) {
                found |= root.findViewById(id) != null;
            }
            assertTrue(res.getResourceEntryName(id), found);
        }
    }

    @Test
    public void everyStringReadsAsText() throws IllegalAccessException {
        for (int id : ids("string")) {
            assertTrue(res.getResourceEntryName(id), app.getString(id).trim().length() > 0);
        }
    }

    @Test
    public void everyColorReadsAndTheStateListsAnswerTheirPressedOrCheckedColor() throws IllegalAccessException {
        List<String> stateLists = Arrays.asList("sy37_button_text", "sy37_text_color_change",
                "sy37_text_color_findpass", "sy37_text_dialog_selector", "sy37_text_reg_selector");
        int[] pressedOrChecked = {android.R.attr.state_pressed, android.R.attr.state_checked};
        for (int id : ids("color")) {
            String name = res.getResourceEntryName(id);
            ColorStateList colors = app.getColorStateList(id);
            assertEquals(name, stateLists.contains(name), colors.isStateful());
            if (colors.isStateful()) {
                assertNotEquals(name, colors.getDefaultColor(), colors.getColorForState(pressedOrChecked, 0));
            } else {
                assertEquals(name, colors.getDefaultColor(), app.getColor(id));
            }
        }
    }

    @Test
    public void everyDimenIsAboveZero() throws IllegalAccessException {
        for (int id : ids("dimen")) {
            assertTrue(res.getResourceEntryName(id), res.getDimension(id) > 0);
        }
    }

    @Test
    public void everyDrawableLoads() throws IllegalAccessException {
        for (int id : ids("drawable")) {
            assertNotNull(res.getResourceEntryName(id), app.getDrawable(id));
        }
    }

    @Test
    public void everyAnimLoads() throws IllegalAccessException {
        for (int id : ids("anim")) {
            assertNotNull(res.getResourceEntryName(id), AnimationUtils.loadAnimation(app, id));
        }
    }

    @Test
    public void everyStyleAppliesAndThePopupStyleAnimatesFromTheBottom() throws IllegalAccessException {
        for (int id : ids("style")) {
            res.newTheme().applyStyle(id, true);
        }
        TypedArray a = app.obtainStyledAttributes(R.style.sy37_mypopwindow_anim_style,
                new int[] {android.R.attr.windowEnterAnimation});
        assertEquals(R.anim.sy37_popwindow_bottom_in, a.getResourceId(0, 0));
        a.recycle();
    }
}
