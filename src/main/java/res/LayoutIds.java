package res;

import com.lordafen.aepssdk.R;

/**
 * The SDK's layout ids under the names its Java files use.
 */
public final class LayoutIds {
    /**
     * This field name differs from the layout resource it points to.
     */
    public static final int activityMain = R.layout.aeps_activity_main;
    public static final int activity_action = R.layout.activity_action;
}
