/*
 * Turns the folders and files that an installed toolbox puts on the MATLAB path, the Java class
 * path and its toolset into AddonCustomMetadata objects for the add-on listing. Each converter
 * finds the toolbox root from the location of the package file through ManagerUtils. The two path
 * conversions share one helper that fixes the entries as strings at conversion time.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_common.AddonCustomMetadata;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.toolboxmanagement.util.ManagerUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class CustomMetadataConverter {

    static AddonCustomMetadata< String > convertMATLABPathEntries( Path mltboxLocation,
                                                                   AddonPackage addonPackage)
            throws IOException
    {


        // ManagerUtils resolves the package's MATLAB path entries against the toolbox root found
        // from the package file's location.
        return convertToAddonCustomMetadata( ManagerUtils.getMatlabPathListForToolbox(
                        addonPackage,
                        ManagerUtils.getToolboxRootForMetadataFile( mltboxLocation ) ) );
    }

    static AddonCustomMetadata< String > convertJavaClassPathEntries( Path mltboxLocation,
                                                                      AddonPackage addonPackage)
            throws IOException
    {
        return convertToAddonCustomMetadata(
                ManagerUtils.getJavaPathListForToolbox(    addonPackage,
                        ManagerUtils.getToolboxRootForMetadataFile( mltboxLocation ) ) );
    }

    /**
     * The strings are copied once here, so later changes to the set do not show. getValue hands
     * out a fresh array on each call, in the set's iteration order, and an empty set gives an
     * empty array.
     */
    private static AddonCustomMetadata< String > convertToAddonCustomMetadata( Set< Path > pathsAsString )
    {
        final Collection< String > entriesAsString = new ArrayList<  >(  );

        for ( Path onlyPath : pathsAsString )
        {
            entriesAsString.add( onlyPath.toString() );
        }

        return new AddonCustomMetadata< String >(  ){
            @NotNull
            @Override
            public String[] getValue()
            {
                return entriesAsString.toArray( new String[ 0 ] );
            }
        };
    }

    static AddonCustomMetadata< String > convertToolboxToolsetPath( final Path mltboxLocation)
            throws IOException
    {
        final File toolboxToolsetFile = ManagerUtils.getToolboxToolsetForMetadataFile( mltboxLocation );

        // Existence is checked once, at conversion; returning null tells the caller to leave this
        // metadata out.
        if ( toolboxToolsetFile.exists() )
        {
            return new AddonCustomMetadata< String >()
            {
                @NotNull
                @Override
                public String[] getValue()
                {
                    return new String[]
                            {
                                    toolboxToolsetFile.getAbsolutePath()
                            };
                }
            };
        }
        return null;
    }
}
