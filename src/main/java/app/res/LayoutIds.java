package app.res;

import com.lordafen.aepssdk.R;

/**
 * The layouts of the device picker and the message dialog.
 */
public final class LayoutIds {
    /**
     * Aliases of the SDK's R ids, so callers need not import R.
     */
    public static final int deviceItem = R.layout.device_item;
    public static final int messageDialog = R.layout.message_dialog;
}
