/*
 * Builds the InstalledAddon record shown for an installed toolbox from its package file. convert
 * opens the package read-only and reads its properties, screenshot, related apps and
 * configuration. It also walks the installed code folder for MATLAB files and gathers MATLAB path,
 * Java class path and toolset metadata through CustomMetadataConverter. The getting-started action
 * and the documentation provider are attached only when their files are found on disk. Resource
 * strings come from one bundle loaded when the class initializes, so a missing bundle makes class
 * initialization fail.
 */
package com.mathworks.toolboxmanagement;

import com.mathworks.addons_common.AdditionalAction;
import com.mathworks.addons_common.AddonCustomMetadata;
import com.mathworks.addons_common.InstalledAddon;
import com.mathworks.addons_common.util.AddonManagerUtils;
import com.mathworks.addons_common.util.FolderNameUtils;
import com.mathworks.mladdonpackaging.AddonAppInstall;
import com.mathworks.mladdonpackaging.AddonPackage;
import com.mathworks.mladdonpackaging.AddonProperties;
import com.mathworks.mladdonpackaging.CloseableAddonPackageReadOnly;
import com.mathworks.mvm.context.MvmContext;
import com.mathworks.toolboxmanagement.util.ManagerUtils;
import com.mathworks.util.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.jetbrains.annotations.NotNull;

public final class InstalledAddonConverter {
    private static final String DEFAULT_IMAGE_PATH = "/com/mathworks/toolboxmanagement/resources/images-toolbox/thumb_addons_toolbox_white_80x60.png";
    private static final String RESOURCE_FILE = "com.mathworks.toolboxmanagement.resources.RES_ToolboxManagement";
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle( RESOURCE_FILE );
    private static final String INFO_FILENAME = "info.xml";
    /**
     * Compared in isKnown17aOrAfterward with the four-digit year parsed from the release that
     * created the package.
     */
    private static final int RELEASE_OF_DOC_AVAILABILITY = 2017;

    /**
     * Also passed as the add-on type of every record built here.
     */
    public static final String ADD_ON_TYPETOOLBOX = "Toolbox";

    private static final String MATLAB_PATH_ENTRIES = "matlabPathEntries";
    private static final String JAVA_CLASS_PATH_ENTRIES = "javaClassPathEntries";

    private InstalledAddonConverter() {
    }

    /**
     * The package is closed when the block ends, including on an exception. The install date is
     * the package file's last-modified time, which File reports as 0, the epoch, when it cannot be
     * read.
     */
    public static InstalledAddon convert( File mltbx ) throws IOException {

        // Use the try-with-resources Statement
        try ( CloseableAddonPackageReadOnly ap = new CloseableAddonPackageReadOnly( mltbx ) ) {

            final AddonProperties addonProperties = ap.getProperties();

            String guid = addonProperties.getGuid();
            String version = addonProperties.getVersion();
            Date installedDate = new Date( mltbx.lastModified() );
            String installationIdentifier = ManagerUtils.generateInstallationIdentifier( mltbx.toPath() );
            String name = addonProperties.getName();
            String author = addonProperties.getAuthorName();
            String description = addonProperties.getDescription();
            String summary = addonProperties.getSummary();
            // getDefaultImage is evaluated before the fallback decision is made, so the default
            // image resource is read on every conversion; the chosen image is then scaled.
            BufferedImage addonImage = AddonManagerUtils.convertToImageWithFallback( ap.getScreenShot(), getDefaultImage() );
            addonImage = AddonManagerUtils.scaleImage( addonImage );
            boolean isMathWorksSupported = false;
            boolean canUninstall = true;
            // The toolbox parent is the code folder under the toolbox root found from the package
            // file location.
            String toolboxParent = "" + getToolboxParent( mltbx.toPath() );

            ArrayList< String > matlabCodeFilesPath = getMatlabCodeFilesPath( toolboxParent );

            String[] absoluteFilesPath = new String[ matlabCodeFilesPath.size() ];
            String[] filesPath = new String[ matlabCodeFilesPath.size() ];

            // The array already has the list's size, so toArray fills it in place.
            absoluteFilesPath = matlabCodeFilesPath.toArray( absoluteFilesPath );

            // Each relative name drops the toolbox parent prefix and keeps the leading separator:
            // with parent /t/code and file /t/code/sub/f.m the name is /sub/f.m. This relies on
            // every listed path starting with the parent string.
            for ( int index = 0; index < absoluteFilesPath.length; index++ ) {
                filesPath[ index ] = absoluteFilesPath[ index ].substring( toolboxParent.length(),
                                                                           absoluteFilesPath[ index ].length() );
            }

            String type = RESOURCE_BUNDLE.getString( "addon.displayTypeToolbox" );
            boolean canOpenFolder = true;
            boolean hasDetails = true;
            String[] relatedAddOnIdentifiers = getRelatedAddOnIdentifiersFor( ap );
            String[] relatedAddOnNames = getRelatedAddOnNamesFor( ap );

            //add custom metadata for MATLAB Path
            final AddonCustomMetadata< String > matlabMetadata =
                    CustomMetadataConverter.convertMATLABPathEntries( mltbx.toPath(),
                                                                      ap );

            final AddonCustomMetadata< String > classPathMetadata =
                    CustomMetadataConverter.convertJavaClassPathEntries( mltbx.toPath(),
                                                                         ap );

            final InstalledAddon.Builder installedAddOnBuilder =
                    new InstalledAddon.Builder( ADD_ON_TYPETOOLBOX,
                                                guid,
                                                name,
                                                version,
                                                author,
                                                installationIdentifier )
                            .displayType( type ).installedDate( installedDate ).image( addonImage )
                            .isMathWorksSupported( isMathWorksSupported )
                            .canUninstall( canUninstall ).description( description ).summary( summary )
                            .fileName( filesPath ).absoluteFilePath( absoluteFilesPath )
                            .canOpenFolder( canOpenFolder ).hasDetailPage( hasDetails )
                            .relatedAddOnIdentifiers( relatedAddOnIdentifiers )
                            .relatedAddOnNames( relatedAddOnNames )
                            .customMetadata( MATLAB_PATH_ENTRIES, matlabMetadata )
                            .customMetadata( JAVA_CLASS_PATH_ENTRIES, classPathMetadata )
                            .enableDisableSupported( true );

            final AddonCustomMetadata< String > toolboxToolsetMetadata =
                    CustomMetadataConverter.convertToolboxToolsetPath( mltbx.toPath() );

            // Only packages whose toolset file exists on disk get the toolboxToolSetFile entry.
            if ( toolboxToolsetMetadata != null ) {
                installedAddOnBuilder.customMetadata( "toolboxToolSetFile", toolboxToolsetMetadata );
            }

            // Both must run before createInstalledAddon, since the builder is what collects the
            // action and the provider.
            addGettingStartedGuideAction( installedAddOnBuilder, ap, toolboxParent );
            addDocumentation( installedAddOnBuilder, ap, toolboxParent );

            return installedAddOnBuilder.createInstalledAddon();
        }
    }

    private static void addGettingStartedGuideAction( final InstalledAddon.Builder installedAddOnBuilder,
                                                      AddonPackage addonPackage,
                                                      String rootFolderPath ) {
        // The guide path comes from the package configuration and is resolved against the toolbox
        // parent. Nothing is added when the package declares no guide or when the file is missing
        // at conversion.
        if ( !addonPackage.getConfiguration().hasGettingStartedDoc() ) {
            return;
        }

        File file = new File( rootFolderPath, addonPackage.getConfiguration().getGettingStartedDocPath() );
        if ( file.exists() ) {

            final File gsGuide = file;
            installedAddOnBuilder.additionalAction( new AdditionalAction() {
                @Override
                public String getName() {
                    return RESOURCE_BUNDLE.getString( "installed.action.view.getting.started" );
                }

                @Override
                public void perform() {
                    // Existence is checked again at click time because the file may have been
                    // removed since the record was built. The call opens the file in the MATLAB
                    // editor; a path such as it's.m becomes it''s.m inside the quotes.
                    if ( gsGuide.exists() ) {
                        // single quotes are doubled so the path stays inside the MATLAB string literal
                        MvmContext.get().eval( "edit('" + gsGuide.getAbsolutePath().replace( "'", "''" ) + "')" );
                    }
                }
            } );
        }
    }

    private static void addDocumentation( final InstalledAddon.Builder installedAddOnBuilder,
                                          AddonPackage addonPackage,
                                          String rootFolderPath ) {
        File docFile = null;
        // Order of choice: a declared documentation path wins. Otherwise the tree is searched only
        // when the package's release is not known to be 2017 or later, so a package from a known
        // later release gets no documentation.
        if ( addonPackage.getConfiguration().hasDocumentation() ) {
            String docFilePath = addonPackage.getConfiguration().getInfoXMLPath();
            docFile = new File( rootFolderPath, docFilePath );
        }
        else if ( !isKnown17aOrAfterward( addonPackage.getProperties().getCreateByMATLABRelease() ) ) {
            docFile = searchForInfoXMLFile( rootFolderPath );
        }

        // A declared path that does not exist leaves the record without documentation, as does a
        // search that finds nothing.
        if ( docFile != null && docFile.exists() ) {
            installedAddOnBuilder.documentationProvider( new ToolboxDocumentationProvider( docFile ) );
        }
    }

    private static boolean isKnown17aOrAfterward( String mltbxBuiltinRelease ) {
        // if the addon package was created by 17a, then we know it does not have a doc folder
        // unknown releases need to be assumed on 16b or earlier, since we don't know any better
        if ( mltbxBuiltinRelease == null || mltbxBuiltinRelease.isEmpty() ) {
            return false;
        }

        // matches needs the whole string to fit: R2016b gives 2016 and false, while R2017a and
        // R2018b give true. 2018a, r2018a, or R2018a with trailing text do not match and count as
        // unknown.
        Pattern pattern = Pattern.compile( "R([0-9]{4})(?:a|b)" );
        Matcher matcher = pattern.matcher( mltbxBuiltinRelease );

        if ( matcher.matches() ) {
            int releaseYear = Integer.parseInt( matcher.group( 1 ) );
            return releaseYear >= RELEASE_OF_DOC_AVAILABILITY;
        }

        return false;
    }

    private static File searchForInfoXMLFile( String rootFolderPath ) {
        // search tree with a breadth-first approach
        Queue< File > files = new LinkedList<  >();
        files.add( new File( rootFolderPath ) );

        // The queue is first-in first-out, so folders are visited level by level and the
        // shallowest info.xml is returned; at one depth, the order in which the folders were
        // listed decides. A root that is neither a file nor a folder yields null.
        while ( !files.isEmpty() ) {
            File file = files.remove();

            if ( file.isFile() && file.getName().equals( INFO_FILENAME ) ) {
                return file;
            }
            else if ( file.isDirectory() ) {
                // null when the folder cannot be listed; such a folder is passed over
                File[] children = file.listFiles();
                if ( children != null ) {
                    files.addAll( Arrays.asList( children ) );
                }
            }
        }

        return null;
    }

    private static String getToolboxParent( Path mltboxLocation ) {
        return FolderNameUtils.getCodeFolderFor( ManagerUtils.getToolboxRootForMetadataFile( mltboxLocation ) ).toString();
    }

    private static Collection< AddonAppInstall > getRelatedAddOnsFor( final AddonPackage addonPackage ) {
        return addonPackage.getAppInstallList().getAppInstalls();
    }

    /**
     * Identifiers and names are built by two separate walks of the package's app installs in
     * iteration order. Index i in both arrays refers to the same app as long as both walks see the
     * same order, and an empty list gives empty arrays.
     */
    private static String[] getRelatedAddOnIdentifiersFor( AddonPackage addonPackage ) {
        int index = 0;
        Collection< AddonAppInstall > relatedAddOns = getRelatedAddOnsFor( addonPackage );
        String[] relatedAddOnIdentifiers = new String[ relatedAddOns.size() ];
        for ( AddonAppInstall app : relatedAddOns ) {

            relatedAddOnIdentifiers[ index ] = app.getGuid();
            index++;
        }

        return relatedAddOnIdentifiers;
    }

    private static String[] getRelatedAddOnNamesFor( AddonPackage addonPackage ) {
        int index = 0;
        Collection< AddonAppInstall > relatedAddOns = getRelatedAddOnsFor( addonPackage );
        String[] relatedAddOnNames = new String[ relatedAddOns.size() ];
        for ( AddonAppInstall app : relatedAddOns ) {

            relatedAddOnNames[ index ] = app.getName();
            index++;
        }

        return relatedAddOnNames;
    }

    private static ArrayList< String > getMatlabCodeFilesPath( String toolboxParent ) {
        ToolboxVisitor visitor = new ToolboxVisitor();

        File file = new File( toolboxParent );
        Path toolboxPath = file.toPath();

        try {
            // On an IOException the walk stops and the error is logged, and the visitor's list is
            // returned anyway.
            Files.walkFileTree( toolboxPath, visitor );
        }
        catch ( IOException err ) {
            Log.logException( err );
        }
        return visitor.getMatlabCodeFilesPath();
    }

    @NotNull
    private static BufferedImage getDefaultImage() {
        // The stream is closed by try-with-resources. A read failure is logged and replaced with
        // the blank image, so the caller still gets an image.
        try ( InputStream stream =
                      InstalledAddonConverter.class.getResourceAsStream( DEFAULT_IMAGE_PATH ) ) {
            return ImageIO.read( stream );
        }
        catch ( IOException error ) {
            Log.logException( error );
            return AddonManagerUtils.BLANK_IMAGE;
        }
    }
}
