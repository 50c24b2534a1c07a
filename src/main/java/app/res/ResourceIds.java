package app.res;

import com.lordafen.aepssdk.R;

/**
 * The view ids of the device picker and the message dialog.
 */
public final class ResourceIds {
    public static final int deviceImageView = R.id.deviceImageView;
    public static final int deviceNameTextView = R.id.deviceNameTextView;
    /**
     * MessageDialog casts these views to TextView, Button or LinearLayout, so the layout must keep
     * those types.
     */
    public static final int messageTextView = R.id.messageTextView;
    public static final int okButton = R.id.okButton;
    public static final int buttonPrint = R.id.buttonPrint;
    public static final int buttonPdf = R.id.buttonPdf;
    public static final int layoutActionButton = R.id.layoutActionButton;
}
