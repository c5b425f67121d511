/*
 * Opens the JavaHelp viewer on the help set stored under the application catalog at
 * Help/brisatra/BrisaTra.hs, optionally jumping to a given topic id. It then sizes the viewer to
 * the full screen width and the usable window height. Any failure while loading is logged and
 * printed, and the viewer is left unshown.
 */
package BrisaTra;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;

import kdFuncLbr.kdService;

public class clStartHelp
{
	private kdService kdService = new kdService();
	
	public void ViewBrisaTra(String sNodeID)
	{
		String sPathHS = "Help" + File.separator + "brisatra" + File.separator + "BrisaTra.hs";

		URL url = null;
		
		HelpBroker helpBroker = null;

		try
		{
			// The path is built from the directory string returned by GetCatalogApp, giving
			// <catalog>/Help/brisatra/BrisaTra.hs with the platform separator.
			String sPath = kdService.GetCatalogApp() + File.separator + sPathHS;
			
			url = new File(sPath).toURI().toURL();
			
			HelpSet helpSet = new HelpSet(null, url);
			
			helpBroker = helpSet.createHelpBroker();
			
			// A null or empty id skips setCurrentID, so the help set's default topic is shown.
			if ((!"".equals(sNodeID) && sNodeID != null))
			{
			    helpBroker.setCurrentID(sNodeID);
			}
			
			helpBroker.setDisplayed(true);
		}
		catch (Exception e)
		{
			kdService.WriteLog("clStartHelp", "clStartHelp url=" + url, e.getMessage());
			
			e.printStackTrace();
		}
		
		Toolkit.getDefaultToolkit().getScreenSize();
		
		Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		Rectangle winSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		
		// The help set may have failed to load
		if (helpBroker != null)
		{
			// Width comes from the whole screen, but height comes from getMaximumWindowBounds,
			// which leaves out space reserved by the desktop such as a taskbar.
			helpBroker.setSize(new Dimension(scrnSize.width, winSize.height));
		}
	}
}
