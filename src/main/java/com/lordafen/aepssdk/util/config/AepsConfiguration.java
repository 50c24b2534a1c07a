/*
 * Holds the SDK settings, built through the nested Builder. The Builder's setters store a value
 * and return the builder so calls can be chained, and build passes the builder to the constructor,
 * which copies each field through its getter. Flags that were never set stay null rather than
 * false. Menus default to an empty list, and provider, directLaunch, retailerDetail and
 * sslPinningConfiguration are null unless their setters ran. Those four setters and mainMenu
 * reject null with a NullPointerException from Intrinsics.
 */
package com.lordafen.aepssdk.util.config;

import kotlin.jvm.internal.Intrinsics;

import com.lordafen.aepssdk.data.DirectLaunch;
import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;

import java.util.ArrayList;

/**
 * AepsConfiguration holds the configuration for AEPS SDK operation.
 *
 * @property doRootCheck Root check flag.
 * @property doTestDeviceCheck Test device check flag.
 * @property doVersionCheck Version check flag.
 * @property menus Main menus shown in the launcher screen.
 * @property provider Optional provider.
 * @property directLaunch Direct launch for one of the main menus.
 * @property retailerDetail Optional retailer detail.
 * @property sslPinningConfiguration SSL pinning configuration.
 *
 * */
public final class AepsConfiguration {

    /**
     * Boxed flags are null when the builder never set them, so callers that unbox them must handle
     * null.
     */
    private final Boolean doRootCheck;
    private final Boolean doTestDeviceCheck;
    private final Boolean doVersionCheck;
    /**
     * This is the same list object the builder held, not a copy, so changes made later to the list
     * given to mainMenu show up through getMenus.
     */
    private final ArrayList<MenuAction> menus;
    private final Provider provider;
    /**
     * Null unless directLaunch was called, and MainActivity checks for null before reading it.
     */
    private final DirectLaunch directLaunch;
    private final RetailerDetail retailerDetail;
    private final SslPinningConfiguration sslPinningConfiguration;

    public final Boolean getDoRootCheck() {
        return this.doRootCheck;
    }

    public final Boolean getDoTestDeviceCheck() {
        return this.doTestDeviceCheck;
    }

    public final Boolean getDoVersionCheck() {
        return this.doVersionCheck;
    }

    public final ArrayList<MenuAction> getMenus() {
        return this.menus;
    }

    public final Provider getProvider() {
        return this.provider;
    }

    public final DirectLaunch getDirectLaunch() {
        return this.directLaunch;
    }

    public final RetailerDetail getRetailerDetail() {
        return this.retailerDetail;
    }

    public final SslPinningConfiguration getSslPinningConfiguration() {
        return this.sslPinningConfiguration;
    }

    /**
    * Builder class to be used to construct AepsConfiguration.
    * */
    public static final class Builder {

        private Boolean doRootCheck;
        private Boolean doTestDeviceCheck;
        private Boolean doVersionCheck;
        private ArrayList<MenuAction> menus;
        private Provider provider;
        private DirectLaunch directLaunch;
        private RetailerDetail retailerDetail;
        private SslPinningConfiguration sslPinningConfiguration;

        public Builder() {
            // Starting with an empty list means a configuration built without mainMenu gives an
            // empty menu grid rather than a null list.
            this.menus = new ArrayList<>();
        }

        /**
         * The primitive argument is boxed, so once this runs the flag is never null.
         */
        public final Builder doRootCheck(boolean b) {
            this.doRootCheck = b;
            return this;
        }

        public final Builder doTestDeviceCheck(boolean b) {
            this.doTestDeviceCheck = b;
            return this;
        }

        public final Builder doVersionCheck(boolean b) {
            this.doVersionCheck = b;
            return this;
        }

        /**
         * The caller's list is stored by reference, so mutating it after this call also changes
         * any configuration built later.
         */
        public final Builder mainMenu(ArrayList<MenuAction> menus) {
            Intrinsics.checkNotNullParameter(menus, "menus");
            this.menus = menus;
            return this;
        }

        public final Builder provider(Provider provider) {
            Intrinsics.checkNotNullParameter(provider, "provider");
            this.provider = provider;
            return this;
        }

        public final Builder directLaunch(DirectLaunch directLaunch) {
            Intrinsics.checkNotNullParameter(directLaunch, "directLaunch");
            this.directLaunch = directLaunch;
            return this;
        }

        public final Builder sslPinning(SslPinningConfiguration sslPinningConfiguration) {
            Intrinsics.checkNotNullParameter(sslPinningConfiguration, "sslPinningConfiguration");
            this.sslPinningConfiguration = sslPinningConfiguration;
            return this;
        }

        public final Builder retailerDetail(RetailerDetail retailerDetail) {
            Intrinsics.checkNotNullParameter(retailerDetail, "retailerDetail");
            this.retailerDetail = retailerDetail;
            return this;
        }

        /**
         * build may be called more than once, and each result shares the builder's menus list and
         * the other referenced objects.
         */
        public final AepsConfiguration build() {
            return new AepsConfiguration(this);
        }

        public final Boolean getDoRootCheck() {
            return this.doRootCheck;
        }

        public final Boolean getDoTestDeviceCheck() {
            return this.doTestDeviceCheck;
        }

        public final Boolean getDoVersionCheck() {
            return this.doVersionCheck;
        }

        public final ArrayList<MenuAction> getMenus() {
            return this.menus;
        }

        public final Provider getProvider() {
            return this.provider;
        }

        public final DirectLaunch getDirectLaunch() {
            return this.directLaunch;
        }

        public final RetailerDetail getRetailerDetail() {
            return this.retailerDetail;
        }

        public final SslPinningConfiguration getSslPinningConfiguration() {
            return this.sslPinningConfiguration;
        }
    }

    /**
     * Every field is copied from the builder at construction, so later builder calls do not change
     * a configuration already built.
     */
    public AepsConfiguration(Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.doRootCheck = builder.getDoRootCheck();
        this.doTestDeviceCheck = builder.getDoTestDeviceCheck();
        this.sslPinningConfiguration = builder.getSslPinningConfiguration();
        this.doVersionCheck = builder.getDoVersionCheck();
        this.retailerDetail = builder.getRetailerDetail();
        this.provider = builder.getProvider();
        this.directLaunch = builder.getDirectLaunch();
        this.menus = builder.getMenus();
    }
}
