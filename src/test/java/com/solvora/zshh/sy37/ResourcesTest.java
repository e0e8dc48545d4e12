/*
 * Robolectric tests that load every resource the app declares through the Android Resources API
 * and check that it resolves. The ids helper finds every id of one type by reflecting over the
 * nested classes of the app's R, and most tests loop over those ids. Failing assertions use
 * res.getResourceEntryName as their message, so they name the resource. A few tests inflate one
 * layout and check the behaviour of a single widget.
 */
package com.solvora.zshh.sy37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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
        // The nested class is matched by simple name, so ids("layout") reads R.layout.
        // getInt(null) works because R constants are static fields. An unknown type throws
        // AssertionError instead of returning an empty array, so a mistyped name cannot let a loop
        // pass without checking anything.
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
        // Both R classes are walked. The where string names the failing constant as class, type
        // and field, for example the app R's string.app_name.
        for (Class<?> r : new Class<?>[] {R.class, com.sy.sysdkproxy.R.class}) {
            for (Class<?> type : r.getClasses()) {
                for (Field f : type.getFields()) {
                    int id = f.getInt(null);
                    String where = r.getName() + "." + type.getSimpleName() + "." + f.getName();
                    // Each id must map back to its own type and entry name. For example,
                    // R.string.app_name must resolve to type "string" and entry "app_name".
                    assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                    assertEquals(where, f.getName(), res.getResourceEntryName(id));
                    checked++;
                }
            }
        }
        // This is the total number of constants expected across both R classes. Adding or removing
        // a resource constant in either class means this total must change.
        assertEquals(759 + 753, checked);
    }

    @Test
    public void theAppIsLabelledAndIconedFromTheManifest() {
        ApplicationInfo info = app.getApplicationInfo();
        // The label the package manager reports must equal the app_name string.
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.icon, info.icon);
    }

    @Test
    public void everyLayoutInflatesAndTogetherTheyHoldAViewForEveryId() throws IllegalAccessException {
        LayoutInflater inflater = LayoutInflater.from(app);
        List<View> roots = new ArrayList<>();
        for (int id : ids("layout")) {
            // Passing a null parent means only successful inflation is checked here, not layout
            // parameters.
            roots.add(inflater.inflate(id, null));
        }
        for (int id : ids("id")) {
            boolean found = false;
            for (View root : roots) {
                // The |= keeps found true once any inflated layout holds the id. The check fails
                // only if the id appears in no layout at all.
                found |= root.findViewById(id) != null;
            }
            assertTrue(res.getResourceEntryName(id), found);
        }
    }

    @Test
    public void passwordFieldsHideWhatIsTyped() {
        // In each row the first element is the layout and the rest are EditText ids, so the inner
        // loop starts at index 1.
        int[][] layoutAndFields = {
                {R.layout.sy37_kefu_login_view, R.id.loginPW},
                {R.layout.sy37_kefu_reg, R.id.regPW},
                {R.layout.sy37_kefu_modifypw, R.id.oldPW, R.id.newsPW, R.id.newsPWConform}};
        for (int[] fields : layoutAndFields) {
            View root = LayoutInflater.from(app).inflate(fields[0], null);
            for (int i = 1; i < fields.length; i++) {
                // If the id is missing from the layout, field is null and the assertion below
                // throws instead of failing with a message.
                EditText field = root.findViewById(fields[i]);
                assertTrue(res.getResourceEntryName(fields[i]),
                        field.getTransformationMethod() instanceof PasswordTransformationMethod);
            }
        }
    }

    @Test
    public void onlyOneGenderIsCheckedAtATime() {
        View root = LayoutInflater.from(app).inflate(R.layout.sy37_kefu_modifyperson, null);
        RadioButton man = root.findViewById(R.id.isMan);
        RadioButton woman = root.findViewById(R.id.isWoman);
        // The buttons exclude each other only when they share a RadioGroup. Clicking woman after
        // man must leave man unchecked.
        man.performClick();
        woman.performClick();
        assertTrue(woman.isChecked());
        assertFalse(man.isChecked());
    }

    @Test
    public void theUpdateBarKeepsTheDownloadProgress() {
        View root = LayoutInflater.from(app).inflate(R.layout.sy37_update_layout, null);
        ProgressBar bar = root.findViewById(R.id.progressbar);
        // setProgress clamps to the bar's range, so reading back 40 also requires the layout's max
        // to be at least 40.
        bar.setProgress(40);
        assertEquals(40, bar.getProgress());
    }

    @Test
    public void everyStringReadsAsText() throws IllegalAccessException {
        for (int id : ids("string")) {
            // Trimming first means a string of only whitespace fails, not just an empty one.
            assertTrue(res.getResourceEntryName(id), app.getString(id).trim().length() > 0);
        }
    }

    @Test
    public void everyColorReadsAndTheStateListsAnswerTheirPressedOrCheckedColor() throws IllegalAccessException {
        // Only these five colors may be stateful. Any other color that becomes a selector, or one
        // of these that becomes plain, fails the isStateful equality.
        List<String> stateLists = Arrays.asList("sy37_button_text", "sy37_text_color_change",
                "sy37_text_color_findpass", "sy37_text_dialog_selector", "sy37_text_reg_selector");
        // The state set holds both pressed and checked, so whichever of the two a selector keys on
        // picks a color that must differ from its default.
        int[] pressedOrChecked = {android.R.attr.state_pressed, android.R.attr.state_checked};
        for (int id : ids("color")) {
            String name = res.getResourceEntryName(id);
            ColorStateList colors = app.getColorStateList(id);
            assertEquals(name, stateLists.contains(name), colors.isStateful());
            if (colors.isStateful()) {
                assertNotEquals(name, colors.getDefaultColor(), colors.getColorForState(pressedOrChecked, 0));
            } else {
                // For a plain color, the one-color state list and getColor must agree.
                assertEquals(name, colors.getDefaultColor(), app.getColor(id));
            }
        }
    }

    @Test
    public void everyDimenIsAboveZero() throws IllegalAccessException {
        for (int id : ids("dimen")) {
            // getDimension returns pixels as a float, so a zero or negative dimension fails.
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
            // Applying the style with force set to true throws if the style cannot be resolved.
            // The themes themselves are discarded.
            res.newTheme().applyStyle(id, true);
        }
        TypedArray a = app.obtainStyledAttributes(R.style.sy37_mypopwindow_anim_style,
                new int[] {android.R.attr.windowEnterAnimation});
        // getResourceId returns 0 when the style sets no enter animation, which fails against the
        // expected anim id.
        assertEquals(R.anim.sy37_popwindow_bottom_in, a.getResourceId(0, 0));
        a.recycle();
    }
}
