/*
 * Builds a help alert that stays until dismissed, with a ticker, a logo on displays with more than
 * two colours, and menu and key instructions chosen by language index.
 */
package BelreVan;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

public class HelpScreen
{
  /**
   * The private constructor means the class is used only through show.
   */
  private HelpScreen()
  {
  }

  public static void show(Display display, int languageIndex)
  {
    Alert alert = new Alert("Help");
    alert.setTimeout(Alert.FOREVER);
    alert.setTicker(new Ticker("Visit www.tengenworks.example"));

    if (display.numColors() > 2)
    {
      String imageName = "/Yan1Logo.png";
      try
      {
        // A missing or unreadable image is ignored, and the alert is shown without a picture.
        Image image = Image.createImage(imageName);
        alert.setImage(image);
      }
      catch (IOException ex)
      {
      }
    }
    // Only index 1 has its own French text; every other index, including languages with no help
    // text, falls back to English.
    if (languageIndex == 1)
      alert.setString("MENU : \n- Play: nouvelle partie\n- Pass: Passer son tour\n* Action clavier:\n- ok: Jouer/Poser un pion,\n - Gauche:,\n - Droite: ,\n - Haut: ,\n - Bas:\nPalmOS: Modifier les parametres dans le menu system PREFs pour Java (double-buffer et high-res)");
    else {
      alert.setString("Use the MENU :\n- Play: start game\n- Pass: \nKeyboard action:\n - OK: Start/Validate,\n - Left:,\n - Right: ,\n - Up: ,\n - Down\nPalmOS: Modify Setting in Palm System Menu for Java (double-buffer and high-res)");
    }
    display.setCurrent(alert);
  }
}
