/*
 * Keeps two kinds of listeners for add-on install events: a single framework observer that is
 * cached once and read back on request, and a set of installation observers that every notify
 * method broadcasts to. All access to the shared static state goes through class-level locks. Each
 * notify method takes a snapshot of the set under the lock and then calls the observers outside
 * it, so an observer may add or remove observers while it is being notified. The class has no
 * instances.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.notificationframework.AddOnInstallationObserver;

import java.util.Collection;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddOnInstallationObservers
{
    private static AddOnInstallationObserver sAddOnFrameworkObserver;

    /**
     * Caches the add-on framework observer; it may only be set once.
     * @param observer instance
     */
    public static synchronized void setAddOnFrameworkObserver( AddOnInstallationObserver observer )
    {
        // The check is against null, so a call that passes null leaves the slot empty and a later
        // call can still set it; a second non-null call throws.
        if ( null != sAddOnFrameworkObserver ) { throw new IllegalStateException( "We already havan AddOnInstallationObserver singleton cached!" ); }

        // cache
        sAddOnFrameworkObserver = observer;
    }

    @Nullable
    public static synchronized AddOnInstallationObserver accessAddOnFrameworkObserver()
    {
        // Returns null until setAddOnFrameworkObserver has been called with a non-null observer.
        return sAddOnFrameworkObserver;
    }



    /**
     * A HashSet, so adding an observer already present (by equals) is ignored and the order of
     * notification is unspecified.
     */
    private static Collection< AddOnInstallationObserver > sAddOnInstallationObservers = new HashSet<  >(  );

    public static synchronized void addAddOnInstallationObserver( AddOnInstallationObserver observer )
    {
        sAddOnInstallationObservers.add( observer );
    }

    public static synchronized boolean removeAddOnInstallationObserver( AddOnInstallationObserver observer )
    {
        // Returns false when the observer was not registered.
        return sAddOnInstallationObservers.remove( observer );
    }

    /**
     * A copy, so that an observer added or removed during a notification does not break the loop.
     */
    @NotNull
    private static synchronized Collection< AddOnInstallationObserver > getAddOnInstallationObservers()
    {
        return new HashSet<  >( sAddOnInstallationObservers );
    }

    /**
     * Each observer in the snapshot gets the call in turn; an exception from one ends the loop, so
     * observers later in the snapshot are not notified.
     */
    public static void notifyInstalled( InstalledAddon installedAddOn )
    {
        for ( AddOnInstallationObserver addOnInstallationObserver : getAddOnInstallationObservers() )
        {
            addOnInstallationObserver.notifyInstalled( installedAddOn );
        }
    }

    public static void notifyUninstalled( InstalledAddon installedAddOn )
    {
        for ( AddOnInstallationObserver addOnInstallationObserver : getAddOnInstallationObservers() )
        {
            addOnInstallationObserver.notifyUninstalled( installedAddOn );
        }
    }

    public static void notifyUninstalled( InstalledAddon installedAddOn, String uninstalledAddonIdentifier )
    {
        for ( AddOnInstallationObserver addOnInstallationObserver : getAddOnInstallationObservers() )
        {
            addOnInstallationObserver.notifyUninstalled( installedAddOn, uninstalledAddonIdentifier );
        }
    }

    public static void notifyInstallFailed( String addonIdentifier, String message )
    {
        for ( AddOnInstallationObserver addOnInstallationObserver : getAddOnInstallationObservers() )
        {
            addOnInstallationObserver.notifyInstallFailed( addonIdentifier, message );
        }
    }

    public static void notifyUninstallFailed( String addonIdentifier, String message )
    {
        for ( AddOnInstallationObserver addOnInstallationObserver : getAddOnInstallationObservers() )
        {
            addOnInstallationObserver.notifyUninstallFailed( addonIdentifier, message );
        }
    }

    private AddOnInstallationObservers()
    {}
}
