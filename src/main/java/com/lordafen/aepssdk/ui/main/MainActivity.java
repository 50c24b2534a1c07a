/*
 * Serves as the SDK launcher screen, a three-column grid of menu items taken from the AepsSdk
 * configuration, where a tap opens ActionActivity with the item's name and the close button
 * finishes the activity. In onCreate the BankViewModel must exist before observeViewModel.
 * setContentView must run before refreshMenu and setupCloseListener, because the lazy view fields
 * call findViewById on first use. One observer stores each loaded bank list in the AepsSdk
 * instance and, when the configuration asks for a direct launch, opens the matching action at
 * once. A second observer turns LOADING and DISMISS states into showing and hiding one
 * LoadingDialog.
 */
package com.lordafen.aepssdk.ui.main;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordafen.aepssdk.data.DirectLaunchKt;
import com.lordafen.aepssdk.data.MainMenu;
import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.ui.action.ActionActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;

import java.util.ArrayList;
import java.util.List;

import res.DividerStyle;
import res.LayoutIds;
import res.ResourceIds;
import res.StringResources;

import sdk.AepsSdk;

import app.bank.select.MenuItemDecoration;

import dialog.LoadingDialog;

import app.aeps.bank.BankViewModel;
import app.aeps.bank.MenuAdapter;

import app.aeps.LoadingState;

/**
 * Main activity of the AEPS SDK: shows the menu grid and, when configured, opens an action directly.
 */
public final class MainActivity extends AppCompatActivity implements MenuAdapter.MenuItemListener {

    /**
     * Each view is looked up on its first getValue and cached, so reading one before
     * setContentView caches null and the matching getter throws.
     */
    public final Lazy close = LazyKt.lazy(() -> (ImageView) findViewById(ResourceIds.close));
    public final Lazy logoView = LazyKt.lazy(() -> (ImageView) findViewById(ResourceIds.logo));
    public final Lazy guideline = LazyKt.lazy(() -> (Guideline) findViewById(ResourceIds.guideline));
    public final Lazy menuRecyclerView = LazyKt.lazy(() -> (RecyclerView) findViewById(ResourceIds.menuRecyclerView));

    public BankViewModel viewModel;
    /**
     * Holds the dialog currently shown, so a later LOADING or DISMISS can close it; it stays null
     * until the first LOADING.
     */
    public LoadingDialog loadingDialog;
    public MenuAdapter menuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.viewModel = new ViewModelProvider(this)
                .get(BankViewModel.class);
        setContentView(LayoutIds.activityMain);

        refreshMenu();
        setupCloseListener();
        observeViewModel();
    }

    /**
     * checkNotNullExpressionValue throws NullPointerException if the lazy lookup found no view
     * with that id.
     */
    public final ImageView getClose() {
        Object value = close.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-close>(...)");
        return (ImageView) value;
    }

    public final RecyclerView getMenuRecyclerView() {
        Object value = menuRecyclerView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-menuRecyclerView>(...)");
        return (RecyclerView) value;
    }

    /**
     * LOADING dismisses any earlier dialog, then builds a new one with the bank request message and
     * keeps it in loadingDialog for DISMISS. Other states are ignored.
     */
    public final void handleLoadingState(LoadingState state) {
        switch (state) {
            case LOADING: {
                LoadingDialog.Companion loadingDialogFactory = LoadingDialog.Companion;
                String string = getString(StringResources.bankRequestMessage);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.aeps_bank_req_message)");
                // The old dialog is closed before the field is overwritten, otherwise it would
                // stay on screen with nothing left to dismiss it.
                if (loadingDialog != null) loadingDialog.dismiss();
                loadingDialog = loadingDialogFactory.newInstance(string);
                if (loadingDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingDialog");
                    loadingDialog = null;
                }
                loadingDialog.show(getSupportFragmentManager(), "loadingDialog");
                return;
            }
            case DISMISS: {
                LoadingDialog loadingDialog = this.loadingDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
        }
    }

    @Override
    public void onMenuItemClick(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The tapped item's name is passed through unchanged, so ActionActivity decides which
        // action to run from that label alone.
        ActionActivity.Companion.start(this, name);
    }

    public final void refreshMenu() {
        setupMenu();
    }

    public final void setupCloseListener() {
        getClose().setOnClickListener(view -> onCloseClick(this, view));
    }

    /**
     * Both observers are bound to this activity's lifecycle, and the method needs viewModel to be
     * set, which onCreate does first.
     */
    public final void observeViewModel() {
        BankViewModel model = this.viewModel;
        BankViewModel viewModel = null;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainActivityViewModel");
            model = null;
        }
        model.getBanks().observe(this, banks -> onBanksLoaded(this, banks));
        BankViewModel viewModel1 = this.viewModel;
        if (viewModel1 != null) {
            viewModel = viewModel1;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mainActivityViewModel");
        }

        viewModel.getState().observe(this, loadingState -> {
            onLoadingStateChanged(this, loadingState);
        });
    }

    /**
     * Reads the menus from the AepsSdk singleton, so the SDK must already hold a configuration
     * before this activity is created.
     */
    public final void setupMenu() {
        ArrayList<MainMenu> menuList;
        AepsSdk.Companion sdk;
        AepsConfiguration appConfig;
        ArrayList<MenuAction> items;

        sdk = AepsSdk.Companion;
        appConfig = sdk.getInstance().getConfiguration();
        items = appConfig.getMenus();
        // convertToMainMenu turns the configured MenuAction list into the MainMenu items the
        // adapter shows.
        menuList = DirectLaunchKt.convertToMainMenu(this, items);

        // Three columns: for example, four menu items fill one row of three and a second row of
        // one.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        MenuAdapter adapter = new MenuAdapter(this, menuList, this);

        this.menuAdapter = adapter;
        RecyclerView menuRecyclerView = getMenuRecyclerView();
        menuRecyclerView.setLayoutManager(manager);
        MenuAdapter adapter2 = this.menuAdapter;

        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuAdapter");
            adapter2 = null;
        }
        menuRecyclerView.setAdapter(adapter2);
        RecyclerView menuRecyclerView2 = getMenuRecyclerView();
        Context applicationContext = getApplicationContext();

        int dividerStyle = DividerStyle.menuDivider;
        // Each call adds one more decoration, so running setupMenu more than once would stack
        // dividers; onCreate calls it once through refreshMenu.
        menuRecyclerView2.addItemDecoration(new MenuItemDecoration(applicationContext, dividerStyle));
    }

    public static final void onCloseClick(MainActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    // Stores the loaded list in the SDK and opens the direct-launch action, if one is configured
    public static final void onBanksLoaded(MainActivity this$0, final List banks) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // A null list is ignored, so neither the SDK's stored banks nor the direct launch change.
        if (banks == null) return;

        AepsSdk.Companion sdk = AepsSdk.Companion;
        sdk.getInstance().setBanks(new ArrayList<>());
        sdk.getInstance().setBanks(banks);
        AepsConfiguration appConfig = sdk.getInstance().getConfiguration();

        // A direct launch happens only when a DirectLaunch was configured and its flag is true; a
        // missing object or a false flag leaves the menu grid shown.
        if (appConfig.getDirectLaunch() == null || !appConfig.getDirectLaunch().isDirectLaunch())
            return;

        // Each case opens ActionActivity with the localized label for that action, the same kind
        // of name a menu tap passes in onMenuItemClick.
        switch (appConfig.getDirectLaunch().getAction()) {
            case MINI_STATEMENT: {
                String string = this$0.getString(StringResources.miniStatement);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.aeps_menu_mini_statement)");
                ActionActivity.Companion.start(this$0, string);
                return;
            }
            case BALANCE_ENQUIRY: {
                String string2 = this$0.getString(StringResources.balanceEnquiry);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.aeps_menu_enquiry)");
                ActionActivity.Companion.start(this$0, string2);
                return;
            }
            case CASH_WITHDRAWAL: {
                String string3 = this$0.getString(StringResources.cashWithdrawal);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.aeps_menu_withdrawal)");
                ActionActivity.Companion.start(this$0, string3);
                return;
            }
            case AADHAR_PAY: {
                String string4 = this$0.getString(StringResources.aadhaarPay);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.aeps_menu_aadhar_pay)");
                ActionActivity.Companion.start(this$0, string4);
                return;
            }
            // Any other action value opens nothing, so the menu grid stays visible.
            default:
                return;
        }
    }

    // Observer of the loading state
    public static final void onLoadingStateChanged(MainActivity this$0, LoadingState it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // A null state throws here, so handleLoadingState's switch never receives null.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.handleLoadingState(it);
    }
}
