/*
 * Collects game options: player mode, name, level gauge, board size, hoshi size, komi, Go-Ishi
 * gauge and a rank list. The MIDlet calls setValues to load the current values into the controls,
 * then shows the form. On OK, the mode, level gauge, board size, hoshi and Go-Ishi values are read
 * back into the MIDlet's pending fields, and applySettings starts a new game with them. Board
 * sizes map to list positions in the order 19, 17, 13, 9, 7, 5 in both directions.
 */
package BelreVan;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class SettingsForm extends Form
  implements CommandListener
{
  static final Command okCommand = new Command("OK", Command.BACK, 1);

  String[] gameNames = { "1 Player", "2 Player", "2 Bluetooth" };
  /**
   * This position order must match the switches in setValues and commandAction.
   */
  String[] boardSizeNames = { "19x19", "17x17", "13x13", "09x09", "07x07", "05x05" };
  String[] hoshiNames = { "Small", "XXL" };

  String[] komiNames = { "0", "5.5" };
  String[] goIshiNames = { "0 Go-Ishi", "1 Go-Ishi", "2 Go-Ishi", "3 Go-Ishi", "4 Go-Ishi", "5 Go-Ishi", "6 Go-Ishi", "7 Go-Ishi", "8 Go-Ishi", "9 Go-Ishi" };

  /**
   * Twenty-nine ranks, from 9 dan down to 20 kyu.
   */
  String[] levelNames = { "9 DAN", "8 DAN", "7 DAN", "6 DAN", "5 DAN", "4 DAN", "3 DAN", "2 DAN", "1 DAN", "1 KYU", "2 KYU", "3 KYU", "4 KYU", "5 KYU", "6 KYU", "7 KYU", "8 KYU", "9 KYU", "10 KYU", "11 KYU", "12 KYU", "13 KYU", "14 KYU", "15 KYU", "16 KYU", "17 KYU", "18 KYU", "19 KYU", "20 KYU" };

  /**
   * The gauges take label, interactive, maximum and initial value: level is 0 to 4 starting at 2,
   * Go-Ishi is 0 to 9 starting at 4.
   */
  ChoiceGroup gameChoice = new ChoiceGroup("Game", Choice.EXCLUSIVE, this.gameNames, null);
  Gauge levelGauge = new Gauge("Level / Niveau", true, 4, 2);

  ChoiceGroup boardSizeChoice = new ChoiceGroup("Go Ban size", Choice.EXCLUSIVE, this.boardSizeNames, null);
  ChoiceGroup hoshiChoice = new ChoiceGroup("Hoshi, Size/Taille", Choice.EXCLUSIVE, this.hoshiNames, null);
  ChoiceGroup komiChoice = new ChoiceGroup("Komi", Choice.EXCLUSIVE, this.komiNames, null);
  Gauge goIshiGauge = new Gauge("OKI-GO / Nb. Go-Ishi", true, 9, 4);

  /**
   * Holds up to 25 characters of any kind and starts as Player.
   */
  TextField nameField = new TextField("Name", "Player", 25, TextField.ANY);

  ChoiceGroup levelChoice = new ChoiceGroup("LEVEL/NIVEAU", Choice.EXCLUSIVE, this.levelNames, null);

  BelreVan_2 game = null;

  public SettingsForm(BelreVan_2 game)
  {
    // A null item array gives an empty form, and the items are appended below in display order.
    super("Settings", null);
    this.game = game;
    setTicker(new Ticker("Modify the settings"));
    append(this.gameChoice);
    append(this.nameField);
    append(this.levelGauge);
    append(this.boardSizeChoice);
    append(this.hoshiChoice);
    append(this.komiChoice);
    append(this.goIshiGauge);
    append(this.levelChoice);
    addCommand(okCommand);
    setCommandListener(this);
  }

  /**
   * A playerMode of 0, 1 or 2 selects the same position, and any other value leaves position 0.
   */
  public void setValues(int languageIndex, int playerMode, int boardSize, int hoshiSize, int dummy11, int goIshiCount)
  {
    int gameIndex = 0;
    switch (playerMode) {
    case 0:
      gameIndex = 0;
      break;
    case 1:
      gameIndex = 1;
      break;
    case 2:
      gameIndex = 2;
    }

    this.gameChoice.setSelectedIndex(gameIndex, true);
    this.goIshiGauge.setValue(goIshiCount);

    // A size not listed, such as 11, leaves position 0, so the form shows 19x19.
    int boardIndex = 0;
    switch (boardSize)
    {
    case 19:
      boardIndex = 0;
      break;
    case 17:
      boardIndex = 1;
      break;
    case 13:
      boardIndex = 2;
      break;
    case 9:
      boardIndex = 3;
      break;
    case 7:
      boardIndex = 4;
      break;
    case 5:
      boardIndex = 5;
    }

    this.boardSizeChoice.setSelectedIndex(boardIndex, true);

    // hoshiSize is used directly as the index, so it must be 0 (Small) or 1 (XXL).
    this.hoshiChoice.setSelectedIndex(hoshiSize, true);
  }

  public void commandAction(Command c, Displayable s)
  {
    if (c == okCommand)
    {
      // The gauge value, 0 to 9, goes straight into the Go-Ishi count.
      this.game.goIshiCount = this.goIshiGauge.getValue();

      switch (this.gameChoice.getSelectedIndex())
      {
      case 0:
        this.game.playerMode = 1;
        break;
      case 1:
        this.game.playerMode = 2;
        break;
      default:
        this.game.playerMode = 0;
      }

      // Example: position 3 gives 9. The default case gives 7, though a six-item exclusive group
      // returns only 0 to 5.
      switch (this.boardSizeChoice.getSelectedIndex())
      {
      case 0:
        this.game.boardSizeSetting = 19;
        break;
      case 1:
        this.game.boardSizeSetting = 17;
        break;
      case 2:
        this.game.boardSizeSetting = 13;
        break;
      case 3:
        this.game.boardSizeSetting = 9;
        break;
      case 4:
        this.game.boardSizeSetting = 7;
        break;
      case 5:
        this.game.boardSizeSetting = 5;
        break;
      default:
        this.game.boardSizeSetting = 7;
      }

      // 0 means Small and 1 means XXL, the same index that setValues restores.
      this.game.hoshiSetting = this.hoshiChoice.getSelectedIndex();

      // The raw index is stored, so "1 Player" gives 0. This is the value applySettings copies
      // into state.playerMode.
      this.game.playerMode = this.gameChoice.getSelectedIndex();

      // The gauge value, 0 to 4, becomes the level that is later passed to the canvas.
      this.game.level = this.levelGauge.getValue();

      // This must come last, after every pending field is written, because it copies them into the
      // state and starts a new game.
      this.game.applySettings();
    }
  }
}
