/*
 * Each constant copies an R.id value, so removing or renaming one of these view ids in the layouts
 * stops this class from compiling.
 */
package res;

import com.lordafen.aepssdk.R;

/**
 * The SDK's view ids under the names its Java files use.
 */
public final class ResourceIds {
    /**
     * The same id BankListSheet uses to find its close button.
     */
    public static final int close = R.id.close;
    public static final int logo = R.id.logo;
    public static final int guideline = R.id.guideline;
    public static final int menuRecyclerView = R.id.menuRecyclerView;
    public static final int titleTextView = R.id.titleTextView;
    public static final int bankSelectionLinearLayout = R.id.bankSelectionLinearLayout;
    /**
     * The same id BankAdapter's row uses to find the bank name.
     */
    public static final int bankNameTextView = R.id.bankNameTextView;
    public static final int aadharTextField = R.id.aadharTextField;
    public static final int mobileTextField = R.id.mobileTextField;
    public static final int amountTextField = R.id.amountTextField;
    public static final int deviceSelectionLinearLayout = R.id.deviceSelectionLinearLayout;
    /**
     * Holds the same value as app.res.ResourceIds.deviceNameTextView, since both copy
     * R.id.deviceNameTextView.
     */
    public static final int deviceNameTextView = R.id.deviceNameTextView;
    public static final int proceedButton = R.id.proceedButton;
}
