/*
 * Shows the language names as an implicit list. When one is picked, its position goes into the
 * game's languageIndex and applyLanguage runs, which restarts the canvas and shows the language in
 * the status line.
 */
package BelreVan;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public class LanguageList extends List
  implements CommandListener
{
  static final Command okCommand = new Command("OK", Command.BACK, 1);

  /**
   * Twelve entries, the last two empty; an entry's position is the language index stored in the
   * game.
   */
  static final String[] languageNames = { "English", "Francais", "Italian", "Spanish", "German", "Brazileiro", "Polish", "Japanese", "Chinese", "Arab", "", "" };

  BelreVan_2 game = null;

  public LanguageList(BelreVan_2 game) {
    // Picking an item of an IMPLICIT list fires SELECT_COMMAND, which is handled like OK.
    super("LANGUE", List.IMPLICIT, languageNames, null);
    this.game = game;
    setTicker(new Ticker("wap.tengenworks.example"));
    addCommand(okCommand);
    setCommandListener(this);
  }

  public void refreshLanguages(int languageIndex)
  {
    // Rewrites all twelve items from the array. The bound 12 must match the array length, or the
    // lookup runs past its end.
    for (int index = 0; index < 12; index++)
      set(index, languageNames[index], null);
  }

  public void commandAction(Command c, Displayable s)
  {
    if ((c == List.SELECT_COMMAND) || (c == okCommand)) {
      this.game.languageIndex = getSelectedIndex();

      this.game.applyLanguage();
    }
  }
}
