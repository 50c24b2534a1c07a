package res;

import com.lordafen.aepssdk.R;

/**
 * The SDK menu's spacing.
 */
public final class DividerStyle {
    /**
     * Holds the dimen resource id, not a pixel size. Resolve it through Resources.
     */
    public static final int menuDivider = R.dimen.menuDivider;
}
