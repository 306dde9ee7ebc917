/*
 * A check box that can tint its button with colors taken from the current theme.
 * setUseMaterialThemeColors sets or clears the tint through ButtonTints, and builds the tint list
 * on first use. onAttachedToWindow applies the theme tint again when the flag is on but no tint is
 * present.
 */
package app.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.talnenex.Bookshelf.R;

import app.color.ThemeColors;
import app.widget.ButtonTints;
import app.widget.CompatCheckBox;

public final class ThemedCheckBox extends CompatCheckBox {
    /**
     * Rows pair with the colors array by index: enabled checked, enabled unchecked, disabled
     * checked, disabled unchecked. A negated attribute means that state must be absent.
     */
    public static final int[][] checkedStates = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList themeTintList;
    public boolean useMaterialThemeColors;

    public ThemedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The colors are resolved once and cached, so every later call returns the list built the
        // first time.
        if (this.themeTintList == null) {
            int[] colors = new int[4];
            int activatedColor = ThemeColors.resolve(this, R.attr.colorControlActivated);
            int onSurfaceColor = ThemeColors.resolve(this, R.attr.colorOnSurface);
            int surfaceColor = ThemeColors.resolve(this, R.attr.colorSurface);
            // Each entry passes the surface color, a fraction and a foreground color to
            // ThemeColors.layer. Enabled checked uses 1.0 with the activated color, enabled
            // unchecked uses 0.54, and both disabled states use 0.38, all three with onSurface.
            colors[0] = ThemeColors.layer(surfaceColor, 1.0f, activatedColor);
            colors[1] = ThemeColors.layer(surfaceColor, 0.54f, onSurfaceColor);
            colors[2] = ThemeColors.layer(surfaceColor, 0.38f, onSurfaceColor);
            colors[3] = ThemeColors.layer(surfaceColor, 0.38f, onSurfaceColor);
            this.themeTintList = new ColorStateList(checkedStates, colors);
        }
        return this.themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This only fills in a missing tint, so a tint set elsewhere before attach is kept.
        if (this.useMaterialThemeColors && ButtonTints.getTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useColors) {
        this.useMaterialThemeColors = useColors;
        if (useColors) {
            ButtonTints.setTintList(this, getMaterialThemeColorsTintList());
        } else {
            ButtonTints.setTintList(this, null);
        }
    }
}
