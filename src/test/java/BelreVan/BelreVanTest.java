/*
 * Starts the emulator once, keeps it and the current MIDlet in static fields, and restarts the
 * MIDlet before every later test, so each test begins on the shown canvas. Tests act only through
 * the helpers: menu fires a MIDlet command by field name, key and play send keys to the canvas,
 * and newGame and chooseLanguage fill a screen and wait for the board to come back. shown is the
 * one wait, and it turns any screen change into a checked, timed step. assertStone reads the game
 * state and the static board view together.
 */
package BelreVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Drives the real MIDlet as MicroEmulator's Headless starts it: keys through the canvas, menu
 * items through the MIDlet's own commands. Each test starts it anew on an empty record store.
 */
public class BelreVanTest {
  /**
   * Static, so the Headless emulator boots only in the first test; null marks that no test has
   * started it yet.
   */
  static Common emulator;
  /**
   * Reassigned after each restart because initMIDlet makes a new MIDlet instance, as assertNotSame
   * in the exit test shows; every helper reads this field, so they act on the live instance.
   */
  static BelreVan_2 app;

  @Before
  public void start() throws Exception {
    if (emulator == null) {
      System.setProperty("java.awt.headless", "true");
      // The system class loader loads the MIDlet from the test classpath, so the casts to
      // BelreVan_2 and the reflective field reads below work on the same class.
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "BelreVan.BelreVan_2"});
      emulator = (Common) MIDletBridge.getMicroEmulator();
      app = (BelreVan_2) MIDletBridge.getCurrentMIDlet();
      // Waits for the canvas so no test sends keys before the board is on screen.
      shown(GoCanvas.class);
    } else {
      restart(true);
    }
  }

  /** Exits the MIDlet unless it has ended, then starts it again, on an empty store if wiped. */
  static void restart(boolean wipe) throws Exception {
    // Exiting first lets the MIDlet save its game, which restart(false) then reloads.
    if (app.canvas != null) menu("exitCommand");
    // Runs after the exit, so the save written on exit is deleted too.
    if (wipe) emulator.getRecordStoreManager().deleteStores();
    emulator.initMIDlet(true);
    app = (BelreVan_2) MIDletBridge.getCurrentMIDlet();
    shown(GoCanvas.class);
  }

  static void menu(String name) throws Exception {
    // getDeclaredField finds only fields declared in BelreVan_2 itself; setAccessible lets it read
    // commands that are not public.
    Field field = BelreVan_2.class.getDeclaredField(name);
    field.setAccessible(true);
    // The canvas is passed as the source, as if the item were picked from the board's menu.
    app.commandAction((Command) field.get(app), app.canvas);
  }

  /**
   * getKeyCode maps the game action to the device key code that keyPressed expects.
   */
  static void key(int action) {
    app.canvas.keyPressed(app.canvas.getKeyCode(action));
  }

  /** Moves the cursor with the arrow keys, then presses FIRE. */
  static void play(int x, int y) {
    GameState s = app.state;
    while (s.cursorLine < x) key(Canvas.RIGHT);
    while (s.cursorLine > x) key(Canvas.LEFT);
    while (s.cursorColumn < y) key(Canvas.DOWN);
    while (s.cursorColumn > y) key(Canvas.UP);
    key(Canvas.FIRE);
  }

  static Displayable shown(Class type) throws Exception {
    // Polls up to 100 times at 20 ms, about two seconds, then fails with the current screen's
    // string as the message.
    for (int i = 0; i < 100 && !type.isInstance(app.display.getCurrent()); i++) Thread.sleep(20);
    assertTrue(String.valueOf(app.display.getCurrent()), type.isInstance(app.display.getCurrent()));
    return app.display.getCurrent();
  }

  /** Param with a game choice (0 one player, 1 two) and a size index (3 is 9x9, 5 is 5x5). */
  static void newGame(int game, int size) throws Exception {
    menu("paramCommand");
    SettingsForm form = (SettingsForm) shown(SettingsForm.class);
    form.gameChoice.setSelectedIndex(game, true);
    form.boardSizeChoice.setSelectedIndex(size, true);
    // OK goes straight to the form's listener; the new game is ready only once the canvas is back.
    form.commandAction(SettingsForm.okCommand, form);
    shown(GoCanvas.class);
  }

  /** Langue, then the language at that index (1 is Francais). */
  static void chooseLanguage(int index) throws Exception {
    menu("languageCommand");
    LanguageList list = (LanguageList) shown(LanguageList.class);
    list.setSelectedIndex(index, true);
    // An implicit list reports a choice as SELECT_COMMAND, so that is what gets sent.
    list.commandAction(List.SELECT_COMMAND, list);
    shown(GoCanvas.class);
  }

  static void assertStone(int x, int y, int value) {
    // The model and the view's static copy must agree, or the board shows something other than the
    // game.
    assertEquals(value, app.state.stones[x][y]);
    assertEquals(value, GoBoardView.stones[x][y]);
  }

  @Test
  public void startLoadsTheSavedGame() throws Exception {
    RecordStore store = RecordStore.openRecordStore("BelreVanDB", false);
    assertEquals(1, store.getNumRecords());
    store.closeRecordStore();
    assertEquals("Last Game LOADED", app.canvas.statusText);
    assertEquals(9, GoBoardView.visibleRows);
    assertEquals(3, GoBoardView.stones[4][4]);
  }

  @Test
  public void cursorStopsAtTheEdges() {
    for (int i = 0; i < 12; i++) {
      key(Canvas.UP);
      key(Canvas.RIGHT);
    }
    assertEquals(8, app.state.cursorLine);
    assertEquals(0, app.state.cursorColumn);
    assertEquals(4, GoBoardView.marks[8][0]);
  }

  @Test
  public void paramStartsANewGameOnTheChosenBoard() throws Exception {
    menu("paramCommand");
    SettingsForm form = (SettingsForm) shown(SettingsForm.class);
    assertEquals(3, form.boardSizeChoice.getSelectedIndex());
    assertEquals(0, form.gameChoice.getSelectedIndex());
    form.gameChoice.setSelectedIndex(1, true);
    form.boardSizeChoice.setSelectedIndex(2, true);
    form.hoshiChoice.setSelectedIndex(1, true);
    form.levelGauge.setValue(3);
    form.commandAction(SettingsForm.okCommand, form);
    shown(GoCanvas.class);
    // Size index 2 gives a 13x13 board.
    assertEquals("Goban 13x13", app.canvas.statusText);
    assertEquals(13, app.state.boardSize);
    assertEquals(1, app.state.playerMode);
    assertEquals(1, app.state.hoshiSize);
    assertEquals(3, app.level);
    assertTrue(app.state.gameRunning);
    assertEquals(13, GoBoardView.visibleRows);
  }

  @Test
  public void twoPlayersAlternateAndTheScoresFollow() throws Exception {
    newGame(1, 3);
    // The first FIRE only starts the game; no stone is placed at the cursor.
    key(Canvas.FIRE);
    assertTrue(GoCanvas.gameStarted);
    assertEquals(0, app.state.stones[4][4]);
    play(4, 4);
    play(5, 4);
    play(6, 4);
    assertStone(4, 4, 2);
    assertStone(5, 4, 1);
    // After three moves the turn value is 0, and both score texts read 39.
    assertEquals(0, app.state.turnColor);
    assertEquals(" 39", app.canvas.blackScoreText);
    assertEquals(" 39", app.canvas.whiteScoreText);
  }

  @Test
  public void onePlayerTheComputerAnswers() throws Exception {
    newGame(0, 3);
    key(Canvas.FIRE);
    // The first FIRE starts the game, the second places a stone at (4,4), and the computer answers
    // at (2,2).
    key(Canvas.FIRE);
    assertEquals(2, app.state.stones[4][4]);
    assertEquals(1, app.state.stones[2][2]);
    assertEquals(1, app.state.turnColor);
  }

  @Test
  public void refusedMovesLeaveBoardAndTurn() throws Exception {
    newGame(1, 5);
    key(Canvas.FIRE);
    // Black takes the corner stone at (0,0) with (1,0) and (0,1); retaking at once is refused as
    // KO and the turn is kept.
    play(1, 0);
    play(0, 0);
    play(0, 1);
    assertStone(0, 0, 0);
    play(0, 0);
    assertEquals("KO case, choose another position", app.canvas.statusText);
    assertEquals(0, app.state.turnColor);
    // After a move elsewhere, (0,0) is refused again, and playing on the occupied (1,0) changes
    // neither board nor turn.
    play(3, 3);
    play(0, 0);
    assertEquals("Not correct!", app.canvas.statusText);
    play(1, 0);
    assertEquals(1, app.state.turnColor);
    assertEquals(0, app.state.stones[0][0]);
    assertEquals(4, app.state.moveAnchor);
    // A new game clears the board, so (0,1) is free again.
    newGame(1, 5);
    play(0, 1);
    assertEquals(2, app.state.stones[0][1]);
  }

  @Test
  public void aStoneInTheLastCornerOfASmallBoardIsCaptured() throws Exception {
    newGame(1, 3);
    key(Canvas.FIRE);
    // (8,8) is the last corner of a 9x9 board; two stones take its only liberties.
    play(7, 8);
    play(8, 8);
    play(8, 7);
    assertStone(8, 8, 0);
    assertEquals(1, app.state.whiteDead);
  }

  @Test
  public void goIshiStonesAreBlackAndCanBeCaptured() throws Exception {
    // Size index 0 starts with preset stones of value 2, and (3,9) stays empty.
    newGame(1, 0);
    assertStone(15, 9, 2);
    assertStone(9, 15, 2);
    assertStone(9, 3, 2);
    assertEquals(0, app.state.stones[3][9]);
    assertEquals(0, app.state.turnColor);
    key(Canvas.FIRE);
    // The second player's moves go to (0,0)-(0,2), out of the way, while four stones surround
    // (9,3).
    play(8, 3);
    play(0, 0);
    play(10, 3);
    play(0, 1);
    play(9, 2);
    play(0, 2);
    play(9, 4);
    assertEquals(0, app.state.stones[9][3]);
    assertEquals(1, app.state.stones[9][4]);
  }

  @Test
  public void mergedStringIsCapturedWhole() throws Exception {
    newGame(1, 5);
    key(Canvas.FIRE);
    play(0, 1);
    play(0, 0);
    play(2, 1);
    play(2, 0);
    play(4, 4);
    play(1, 0);
    // After (1,0) joins (0,0) and (2,0), all three share one id; on 5x5 the string's free points
    // are (1,1) and (3,0), so it has 2 liberties.
    int id = app.state.stoneIdAtPosition[1][0];
    assertEquals(id, app.state.stoneIdAtPosition[0][0]);
    assertEquals(id, app.state.stoneIdAtPosition[2][0]);
    assertEquals(2, app.state.freeLibertyCount[id]);
    play(3, 0);
    play(4, 3);
    // (3,0) and (1,1) fill both liberties, so the whole string of three goes at once.
    play(1, 1);
    assertStone(0, 0, 0);
    assertStone(1, 0, 0);
    assertStone(2, 0, 0);
    assertEquals(3, app.state.whiteDead);
  }

  @Test
  public void twoPassesEndTheGame() throws Exception {
    newGame(1, 3);
    key(Canvas.FIRE);
    // One pass only hands over the turn; the second in a row ends the game.
    menu("passCommand");
    assertEquals(">>>> PASS   <<<<<<", app.canvas.statusText);
    assertEquals(0, app.state.turnColor);
    menu("passCommand");
    assertEquals(">>>> PASS x2 !! GAME OVER   <<<<<<", app.canvas.statusText);
    assertFalse(app.state.gameRunning);
    key(Canvas.FIRE);
    // Once the game is over, FIRE places no stone.
    key(Canvas.FIRE);
    assertEquals(0, app.state.stones[4][4]);
  }

  @Test
  public void bothScoresAtZeroEndTheGameAndRankTheScore() throws Exception {
    newGame(1, 3);
    key(Canvas.FIRE);
    GameState s = app.state;
    // Both scores set to 1 with a seeded table; a pass alone must not end the game, but the next
    // move does.
    s.scoreValues = new int[] {5, 3, 0, 0, 0, 0, 0, 0, 0, 0};
    s.scoreNames[2] = "old";
    s.whiteScore = 1;
    s.blackScore = 1;
    menu("passCommand");
    assertTrue(s.gameRunning);
    play(4, 4);
    assertEquals(">>>> GAME OVER   <<<<<<", app.canvas.statusText);
    assertFalse(s.gameRunning);
    // The player's name enters at index 2 and the old entry there moves down to 3.
    assertEquals(s.playerName, s.scoreNames[2]);
    assertEquals("old", s.scoreNames[3]);
    assertEquals(3, s.scoreValues[1]);
    // With the table full of scores of at least 1, a score of 0 ranks nowhere and addHighScore
    // returns -1.
    s.scoreValues[9] = 1;
    assertEquals(-1, s.addHighScore(0, 0));
  }

  @Test
  public void scoreShowsItsListThenTheBoard() throws Exception {
    menu("scoreCommand");
    ScoreList list = (ScoreList) shown(ScoreList.class);
    assertEquals("== Go Score ==", list.getString(0));
    list.commandAction(ScoreList.okCommand, list);
    shown(GoCanvas.class);
  }

  @Test
  public void korscheltListsTheMovesInOrder() throws Exception {
    newGame(1, 3);
    key(Canvas.FIRE);
    play(4, 4);
    play(5, 4);
    // Two moves give two entries, numbered from 1.
    menu("korscheltCommand");
    OptionsScreen list = (OptionsScreen) shown(OptionsScreen.class);
    assertEquals("Korschelt", list.getTitle());
    assertEquals(2, list.size());
    assertEquals("1 : 4,4", list.getString(0));
    assertEquals("2 : 5,4", list.getString(1));
    list.commandAction(OptionsScreen.okCommand, list);
    shown(GoCanvas.class);
  }

  @Test
  public void langueChangesTheLanguageOfHelp() throws Exception {
    chooseLanguage(1);
    assertEquals("Lang : Francais", app.canvas.statusText);
    menu("helpCommand");
    // The help text is checked after the language change to show that help follows the chosen
    // language.
    assertTrue(((Alert) shown(Alert.class)).getString().startsWith("MENU"));
  }

  @Test
  public void helpAndAboutShowTheirAlerts() throws Exception {
    menu("helpCommand");
    assertEquals("Help", shown(Alert.class).getTitle());
    // Each Alert takes over the display, so the canvas is shown again before the next command.
    app.display.setCurrent(app.canvas);
    shown(GoCanvas.class);
    menu("aboutCommand");
    assertEquals("About", shown(Alert.class).getTitle());
  }

  @Test
  public void initResetsTheBoard() throws Exception {
    newGame(1, 5);
    key(Canvas.FIRE);
    play(2, 2);
    play(3, 2);
    // Without a wipe the 5x5 game comes back; initCommand must still reset it to a cleared 9x9
    // board with a white score of 40.
    restart(false);
    menu("initCommand");
    assertEquals(9, app.state.boardSize);
    assertEquals(40, app.state.whiteScore);
    assertEquals(0, app.state.stones[2][2]);
    assertEquals(0, GoBoardView.stones[3][2]);
    assertEquals(9, GoBoardView.visibleRows);
    // A second startApp must not bring back the game that init cleared.
    app.startApp();
    assertEquals(9, app.state.boardSize);
  }

  @Test
  public void bluetoothAndHistoricAreNotInThisVersion() throws Exception {
    menu("bluetoothCommand");
    assertEquals(">> Not in this Version, wait next ;-)", app.canvas.statusText);
    // Clearing the status first shows the second command sets the same text itself.
    app.canvas.setStatusText("");
    menu("historicCommand");
    assertEquals(">> Not in this Version, wait next ;-)", app.canvas.statusText);
  }

  @Test
  public void exitSavesTheGameForTheNextStart() throws Exception {
    newGame(1, 5);
    key(Canvas.FIRE);
    play(2, 2);
    chooseLanguage(1);
    // The score texts are read before exit so they can be compared after the reload.
    String black = app.canvas.blackScoreText, white = app.canvas.whiteScoreText;
    BelreVan_2 first = app;
    menu("exitCommand");
    assertNotSame(first, MIDletBridge.getCurrentMIDlet());
    restart(false);
    assertEquals(5, app.state.boardSize);
    assertStone(2, 2, 2);
    assertEquals(black, app.canvas.blackScoreText);
    assertEquals(white, app.canvas.whiteScoreText);
    // The language index is saved and restored along with the board.
    assertEquals(1, app.languageIndex);
  }

  @Test
  public void playStartsANewGameOnAClearedBoard() throws Exception {
    menu("playCommand");
    assertEquals("New Game ON", app.canvas.statusText);
    key(Canvas.FIRE);
    key(Canvas.FIRE);
    assertStone(4, 4, 2);
    assertEquals(1, app.state.stones[2][2]);
    menu("playCommand");
    assertEquals(0, app.state.stones[2][2]);
    // A second play clears the board, and (4,4) reads 3 again, as on a fresh start.
    assertEquals(3, GoBoardView.stones[4][4]);
  }
}
