/*
 * Score screen: a List of 20 blank rows with a ticker and an OK command. populateScores fills its
 * first rows, and both of its commands hand control back to the canvas.
 */
package BelreVan;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public class ScoreList extends List implements CommandListener
{
  final static Command okCommand=new Command("OK",Command.BACK,1);
  static String foo[]={"","","","","","","","","","","","","","","","","","","",""};
  BelreVan_2 controller;

  public ScoreList(BelreVan_2 controller)
  {
    // The 20 empty strings create the rows that set(index, ...) later overwrites, so only indices
    // 0..19 exist.
    super("Score",List.IMPLICIT,foo,null);
    this.controller=controller;
    setTicker(new Ticker("Visit www.gogame.example"));

    addCommand(okCommand);
    setCommandListener(this);
  }

  /**
   * Writes a fixed header and labels into rows 0 to 4 and leaves rows 5 to 19 blank.
   */
  public void populateScores(int languageIndex,String names[],int values[],int moves[])
  {
    set(0,"== Go Score ==",null);
    set(1," Under Construction",null);
    set(2,"===================",null);

    set(3,"White : ",null);
    set(4,"Black : ",null);
  }

  /**
   * Selecting a row and pressing OK both return through resumeCanvas.
   */
  public void commandAction(Command c,Displayable s)
  {
    if(c==SELECT_COMMAND)

      controller.resumeCanvas();
    else if(c==okCommand)
      controller.resumeCanvas();
  }
}
