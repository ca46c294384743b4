// Plays the host application that loads the plug-in; then type the calls from README.
// Started by: jshell --class-path "$(cat 002_toolboxmanagement/target/classpath.txt):002_toolboxmanagement/target/classes" example/host.jsh
import com.mathworks.addons.AddonManagerFactory;
import com.mathworks.addons_common.notificationframework.InstalledAddOnsCache;
import com.mathworks.addons_common.util.MatlabDesktopUtils;
import com.mathworks.mde.desk.ContributedToolsLoader;
import com.mathworks.toolboxmanagement.*;
import java.nio.file.*;

if (System.getProperty("addons.installationFolder") == null)
    System.setProperty("addons.installationFolder", Files.createTempDirectory("AddOns").toString());
System.out.println("add-ons are installed in " + System.getProperty("addons.installationFolder"));
javax.swing.SwingUtilities.invokeAndWait(() -> MatlabDesktopUtils.getMatlabDesktopFrame().setVisible(true));

ToolboxManager toolboxManager = new ToolboxManager();
AddonManagerFactory.registerImplementor("toolbox", toolboxManager);
InstalledAddOnsCache cache = InstalledAddOnsCache.getInstance();
AddOnInstallationObservers.setAddOnFrameworkObserver(cache);
AddOnInstallationObservers.addAddOnInstallationObserver(cache);
for (var addon : new CustomToolboxManager().getInstalled()) cache.notifyInstalled(addon);
ContributedToolsLoader.fireLoadingDone();
System.out.println("host ready");
