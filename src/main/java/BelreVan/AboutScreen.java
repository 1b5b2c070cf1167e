/*
 * Builds an About alert with a ticker, an optional logo and a fixed credits text, then makes it
 * the current screen of the given display. Its timeout is FOREVER, so it stays until the user
 * dismisses it.
 */
package BelreVan;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

public class AboutScreen
{
  /**
   * The private constructor means the class is used only through the static show method.
   */
  private AboutScreen()
  {
  }

  public static void show(Display display)
  {
    Alert alert = new Alert("About");
    alert.setTimeout(Alert.FOREVER);
    alert.setTicker(new Ticker("Go game, by www.tengenworks.example"));

    // numColors counts colours or grey levels, so a two-level display gets no logo.
    if (display.numColors() > 2)
    {
      String imageName = "/logo.png";
      // If the image resource cannot be read, the IOException is swallowed and the alert is shown
      // without an image.
      try
      {
        Image image = Image.createImage(imageName);
        alert.setImage(image);
      }
      catch (IOException ex)
      {
      }
    }
    alert.setString("BelreVan V1.4Beta,\nAsian GO Game\n-----------------\nMade in Paris\n-----------------\nBy Tengenworks Designs\nCopyright (c) 2004-2007 Tengenworks,\nAll rights reserved\nContact: contact@tengenworks.example\nwww.tengenworks.example\nwap.tengenworks.example\nwww.myspace.com/tengenworks\n----------------------\nMy Art gallery : \nwww.artabus.com/tengenworks\n-----------------\nFreeware Logiciel gratuit\nAlso for Palm, PocketPC...\n-----------------\nBuilt using Sun Java ToolKit");

    display.setCurrent(alert);
  }
}
