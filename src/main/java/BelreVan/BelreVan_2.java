/*
 * Main MIDlet of a Go game: it owns the Display, the GoCanvas that draws the board, the settings
 * form and the GameState created in startApp, and routes canvas menu commands to game actions and
 * secondary screens. The language and settings screens get a reference back to this MIDlet, write
 * the chosen values into its public fields and then call applyLanguage or applySettings. Those
 * methods copy the values into the state and restart the canvas. Many small methods just forward
 * one call to the canvas. Most handlers read state, so startApp must have run before they are
 * used.
 */
package BelreVan;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class BelreVan_2 extends MIDlet implements CommandListener {
  Display display;
  GoCanvas canvas;
  /**
   * Built once with the MIDlet and reused each time Param is chosen; setValues refreshes its
   * controls before it is shown.
   */
  SettingsForm settings = new SettingsForm(this);
  /**
   * Null until startApp creates it.
   */
  GameState state;
  /**
   * A lower priority number sorts earlier, so Exit with 99 comes last in the menu.
   */
  private Command exitCommand = new Command("Exit", Command.EXIT, 99);
  private Command helpCommand = new Command("Help", Command.HELP, 2);
  private Command aboutCommand = new Command("About", Command.SCREEN, 2);
  private Command languageCommand = new Command("Langue", Command.SCREEN, 2);
  private Command passCommand = new Command("Pass", Command.SCREEN, 1);
  private Command initCommand = new Command("Init", Command.SCREEN, 3);
  private Command korscheltCommand = new Command("Korschelt", Command.SCREEN, 3);
  private Command paramCommand = new Command("Param", Command.SCREEN, 1);
  private Command bluetoothCommand = new Command("Bluetooth", Command.SCREEN, 1);
  private Command scoreCommand = new Command("Score", Command.SCREEN, 1);
  private Command historicCommand = new Command("Historic", Command.SCREEN, 2);
  private Command playCommand = new Command("Play", Command.SCREEN, 1);
  Form form = new Form("BelreVan");
  private Command returnCommand = new Command("Return", Command.SCREEN, 1);
  public String text = "";
  /**
   * Position in the LanguageList names; LanguageList writes it before applyLanguage copies it into
   * the state.
   */
  public int languageIndex = 0;
  /**
   * Pending values written by SettingsForm; they reach the state only when applySettings runs.
   */
  public int boardSizeSetting = 0;
  public int hoshiSetting = 0;
  int goIshiCount = 0;
  /**
   * Passed to the canvas together with level in refreshGame and startGame, and copied into
   * state.playerMode by applySettings.
   */
  int playerMode = 0;
  int level = 0;
  static Random random = new Random();
  Phrases translator = new Phrases();

  /**
   * Display.getDisplay needs the MIDlet instance, so the display is fetched before the canvas that
   * receives it. All menu commands go on the canvas, with this MIDlet as its only listener.
   */
  public BelreVan_2() {
    display = Display.getDisplay(this);
    this.canvas = new GoCanvas(this.display, 40, this);
    this.canvas.addCommand(this.exitCommand);
    this.canvas.addCommand(helpCommand);
    this.canvas.addCommand(aboutCommand);
    this.canvas.addCommand(passCommand);
    this.canvas.addCommand(scoreCommand);
    this.canvas.addCommand(languageCommand);
    this.canvas.addCommand(initCommand);
    this.canvas.addCommand(korscheltCommand);
    this.canvas.addCommand(paramCommand);
    this.canvas.addCommand(bluetoothCommand);
    this.canvas.addCommand(historicCommand);
    this.canvas.addCommand(playCommand);
    this.canvas.setCommandListener(this);
  }

  public void startApp() throws MIDletStateChangeException {
    // The state is built around the canvas, and its language index is copied here so later phrase
    // and help lookups use it.
    this.state = new GameState(1, this.canvas);
    this.languageIndex = this.state.languageIndex;

    // The canvas is started before refreshGame pushes the state's size, hoshi, turn and scores to
    // it.
    this.canvas.startAll();

    refreshGame();
  }

  /**
   * Pushes the state to the canvas in this order: geometry first, then level and player, then a
   * board redraw, then turn colour, running flag and scores.
   */
  public void refreshGame() {
    this.canvas.setBoardSize(this.state.boardSize);
    this.canvas.setSide(this.state.hoshiSize);
    System.out.println("Refresh Game RMSData.PTu=" + this.state.hoshiSize);

    this.canvas.setLevelAndPlayer(this.level, this.playerMode);

    this.canvas.refreshBoard();

    this.canvas.setBoardMode(this.state.turnColor);

    this.canvas.setGameStarted(this.state.gameRunning);
    this.canvas.setScores(this.state.whiteScore, this.state.blackScore);

    this.canvas.setStatusText("Last Game LOADED");
  }

  /**
   * Starts a new game without sending the board size again, so the canvas keeps the size it
   * already has.
   */
  public void newGame()
  {
    this.state.startGame();
    this.canvas.refreshBoard();
    this.canvas.setStatusText("New Game ON");
  }

  /**
   * Called by the platform, and also by the screen handlers below just before they show another
   * screen.
   */
  public void pauseApp()
  {
    this.canvas.resumeAll();
  }

  /**
   * The canvas and settings references are dropped after stopping, so nothing may call into this
   * MIDlet afterwards.
   */
  public void destroyApp(boolean unconditional) throws MIDletStateChangeException
  {
    this.canvas.stopAll();
    this.canvas = null;
    this.settings = null;

    System.gc();
  }

  public void resumeCanvas() {
    this.canvas.startAll();
  }

  /**
   * LanguageList calls this after writing languageIndex. The status line then shows phrase 2 of
   * the Phrases table in the chosen language.
   */
  public void applyLanguage() {
    this.canvas.startAll();
    // The chosen language index is kept in the state, which the language, options and score screens
    // receive.
    this.state.languageIndex = this.languageIndex;

    this.canvas.setStatusText("Lang : " + this.translator.getPhrase(2, this.languageIndex));
  }

  public void applySettings() {
    // playAtCursor branches on the player mode. All four fields must be
    // copied before startGame so the new game uses them.
    this.state.playerMode = this.playerMode;
    this.state.boardSize = this.boardSizeSetting;
    this.state.hoshiSize = this.hoshiSetting;
    this.state.goIshiCount = this.goIshiCount;

    // Example: boardSizeSetting 13 gives the status text Goban 13x13.
    this.canvas.setStatusText("Goban " + this.state.boardSize + "x" + this.state.boardSize);

    System.out.println("=> Debug back winsetting PTu: " + this.state.hoshiSize + "_Player=" + this.state.playerMode);
    this.state.startGame();
    // The canvas keeps its old size and stones until it is told of the new board.
    this.canvas.setBoardSize(this.state.boardSize);
    this.canvas.refreshBoard();

    this.canvas.startAll();
  }

  public void showNotAvailable() {
    this.canvas.setStatusText(">> Not in this Version, wait next ;-)");
  }

  /**
   * Each of the following methods forwards one call to the canvas.
   */
  public void setMark(int line, int col, int markType) {
    this.canvas.setMarkAt(line, col, markType);
  }

  public void setCell(int line, int col, int color) {
    this.canvas.setCell(line, col, color);
  }

  public void setSide(int color) {
    this.canvas.setSide(color);
  }

  public void placeStone(int line, int col, int color) {
    this.canvas.placeStone(line, col, color);
  }

  public void setScores(int whiteScore, int blackScore) {
    this.canvas.setScores(whiteScore, blackScore);
  }

  public void setStatus(String text) {
    this.canvas.setStatusText(text);
  }

  public void setGameStarted(boolean started) {
    this.canvas.setGameStarted(started);
  }

  public void setBoardMode(int mode) {
    this.canvas.setBoardMode(mode);
  }

  public void stopGame() {
    this.canvas.stopGame();
  }

  /**
   * Level, player and board size go to the canvas first. Then startGame and stopGame run in that
   * order before the game is marked as started.
   */
  public void startGame() {
    this.canvas.setLevelAndPlayer(this.level, this.playerMode);

    this.canvas.setBoardSize(this.state.boardSize);
    this.canvas.startGame();
    this.canvas.stopGame();
    this.canvas.setGameStarted(true);
  }

  /**
   * Commands are matched by identity against the fields above. Each choice takes one branch, and
   * an unmatched command does nothing.
   */
  public void commandAction(Command c, Displayable s)
  {
    if (c == this.aboutCommand)
      AboutScreen.show(this.display); 
    else if (c == this.languageCommand) {
      showLanguages();
    }
    else if (c == this.initCommand)
    {
      // Init resets and saves the state, then refreshGame redraws everything from it.
      this.state.resetAndSave();
      refreshGame();
    } else if (c == this.korscheltCommand) {
      showOptions();
    }
    else if (c == this.passCommand)
    {
      this.state.passMe();
    }
    else if (c == this.scoreCommand) {
      showScores();
    }
    else if (c == this.bluetoothCommand) {
      showNotAvailable();
    }
    else if (c == this.historicCommand) {
      showNotAvailable();
    }
    else if (c == this.playCommand) {
      newGame();
    }
    else if (c == this.helpCommand) {
      HelpScreen.show(this.display, this.languageIndex);
    }
    else if (c == this.paramCommand)
    {
      // Fills the form from the current state. The last argument, 3, lands in the Go-Ishi gauge,
      // and the fixed 2 goes to the unnamed slot before it.
      this.settings.setValues(this.languageIndex, this.state.playerMode, this.state.boardSize, this.state.hoshiSize, 2, 3);
      // As in the other screen handlers, pauseApp runs before the display switches away from the
      // canvas.
      pauseApp();
      this.display.setCurrent(this.settings);
    }
    else if (c == this.exitCommand)
    {
      // Exit saves the state with logSave before destroyApp clears the canvas, then tells the
      // platform the MIDlet is gone. A MIDletStateChangeException is ignored.
      this.canvas.resumeAll();
      this.state.logSave();
      try
      {
        destroyApp(false);
        notifyDestroyed();
      }
      catch (MIDletStateChangeException ex)
      {
      }
    }
    else if (c == this.returnCommand)
      this.canvas.startAll();
  }

  public void showLanguages()
  {
    // A new list is built on each call rather than kept in a field.
    LanguageList languages = new LanguageList(this);

    languages.refreshLanguages(this.state.languageIndex);

    pauseApp();
    this.display.setCurrent(languages);
  }

  public void showOptions()
  {
    OptionsScreen options = new OptionsScreen(this);

    // Hands the move history arrays from the state to the options screen.
    options.populateMoves(this.state.languageIndex, this.state.moveAnchor, this.state.moveXs, this.state.moveYs);

    pauseApp();
    this.display.setCurrent(options);
  }

  public void showScores()
  {
    ScoreList scores = new ScoreList(this);

    // The name, value and move arrays for the score table come straight from the state.
    scores.populateScores(this.state.languageIndex, this.state.scoreNames, this.state.scoreValues, this.state.scoreMoves);

    pauseApp();
    this.display.setCurrent(scores);
  }

  // Redraws the whole 19x19 stone array, whatever the current goban size
  public void drawStones()
  {
    // gridSize bounds both loops, and each stored stone value is sent unchanged as the cell
    // colour.
    for (int line = 0; line < this.state.gridSize; line++) {
      for (int col = 0; col < this.state.gridSize; col++) {
        this.canvas.setCell(line, col, this.state.stones[line][col]);
      }
    }
  }

  // Marks the still empty hoshi points of the current goban size
  public void drawStarPoints() {
    // Only sizes 19, 13 and 9 have hoshi listed, so other sizes draw nothing. Cell value 3 marks a
    // hoshi and is written only where the stone value is 0, so no stone is covered.
    if (this.state.boardSize == 19) {
      if (this.state.stones[3][3] == 0) {
        this.canvas.setCell(3, 3, 3);
      }
      if (this.state.stones[9][3] == 0) {
        this.canvas.setCell(9, 3, 3);
      }
      if (this.state.stones[15][3] == 0) {
        this.canvas.setCell(15, 3, 3);
      }
      if (this.state.stones[3][9] == 0) {
        this.canvas.setCell(3, 9, 3);
      }
      if (this.state.stones[9][9] == 0) {
        this.canvas.setCell(9, 9, 3);
      }
      if (this.state.stones[15][9] == 0) {
        this.canvas.setCell(15, 9, 3);
      }
      if (this.state.stones[3][15] == 0) {
        this.canvas.setCell(3, 15, 3);
      }
      if (this.state.stones[9][15] == 0) {
        this.canvas.setCell(9, 15, 3);
      }
      if (this.state.stones[15][15] == 0)
        this.canvas.setCell(15, 15, 3);
    }
    else if (this.state.boardSize == 13) {
      if (this.state.stones[3][3] == 0) {
        this.canvas.setCell(3, 3, 3);
      }
      if (this.state.stones[9][3] == 0) {
        this.canvas.setCell(9, 3, 3);
      }
      if (this.state.stones[3][9] == 0) {
        this.canvas.setCell(3, 9, 3);
      }
      if (this.state.stones[9][9] == 0) {
        this.canvas.setCell(9, 9, 3);
      }
      // On 13x13 the centre point is 6,6, while the other four points sit at 3 and 9.
      if (this.state.stones[6][6] == 0)
        this.canvas.setCell(6, 6, 3);
    }
    else if (this.state.boardSize == 9) {
      if (this.state.stones[2][2] == 0) {
        this.canvas.setCell(2, 2, 3);
      }
      if (this.state.stones[6][2] == 0) {
        this.canvas.setCell(6, 2, 3);
      }
      if (this.state.stones[2][6] == 0) {
        this.canvas.setCell(2, 6, 3);
      }
      if (this.state.stones[4][4] == 0) {
        // On 9x9, 4,4 is the centre, and the corner points sit at 2 and 6.
        this.canvas.setCell(4, 4, 3);
      }
      if (this.state.stones[6][6] == 0)
        this.canvas.setCell(6, 6, 3);
    }
  }

  /**
   * Direction 1 lowers the column, 2 raises the line, 3 raises the column and 4 lowers the line,
   * each kept within 0 to boardSize-1. After each step the cursor stone is redrawn in the turn
   * colour. Example: on a 9x9 board with cursorColumn 8, direction 3 changes nothing.
   */
  public void moveCursor(int dir)
  {
    switch (dir) {
    case 1:
      if (this.state.cursorColumn > 0) {
        this.state.cursorColumn -= 1;
        this.canvas.placeStone(this.state.cursorLine, this.state.cursorColumn, this.state.turnColor);
      }
      break;
    case 2:
      if (this.state.cursorLine < this.state.boardSize - 1) {
        this.state.cursorLine += 1;
        this.canvas.placeStone(this.state.cursorLine, this.state.cursorColumn, this.state.turnColor);
      }
      break;
    case 3:
      if (this.state.cursorColumn < this.state.boardSize - 1) {
        this.state.cursorColumn += 1;
        this.canvas.placeStone(this.state.cursorLine, this.state.cursorColumn, this.state.turnColor);
      }
      break;
    case 4:
      if (this.state.cursorLine > 0) {
        this.state.cursorLine -= 1;
        this.canvas.placeStone(this.state.cursorLine, this.state.cursorColumn, this.state.turnColor);
      }
      break;
    default:
      break;
    }
    // The status line is refreshed even when the cursor did not move, and turnColor 0 is shown as
    // White.
    if (this.state.gameRunning) {
      if (this.state.turnColor == 0)
        this.canvas.setStatusText("White to play");
      else
        this.canvas.setStatusText("Black to play");
    }
    else
      this.canvas.setStatusText("Press keyboard to play...");
  }

  public void playAtCursor()
  {
    // The value stays -1 unless playerMode is 0.
    int turn = -1;
    System.out.println("DEBUG JE_JOUE_PION");
    if (!this.state.gameRunning) {
      return;
    }
    System.out.println("DEBUG JE JOUE PION GAME_ON");

    // playerMode holds the raw game choice: 0 for one player, 1 for two players, 2 for Bluetooth.
    // Only 0 triggers a computer reply, and only when makeMove returns 0. With 2, no stone is
    // played, but the scores are still refreshed.
    if (this.state.playerMode == 0) {
      // The stone goes at the cursor in the current turn colour, and makeMove's result decides
      // whether the computer answers.
      turn = this.state.makeMove(this.state.cursorLine, this.state.cursorColumn, this.state.turnColor);
      if (turn == 0) {
        this.state.turnColor = 0;
        this.state.computerMove();
      }

    }
    else if (this.state.playerMode == 1) {
      this.state.makeMove(this.state.cursorLine, this.state.cursorColumn, this.state.turnColor);
    }this.canvas.setScores(this.state.whiteScore, this.state.blackScore);
  }
}
