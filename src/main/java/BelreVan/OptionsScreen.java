package BelreVan;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Korschelt screen: the moves of the game, in the order they were played.
 */
public class OptionsScreen extends List implements CommandListener
{
  final static Command okCommand=new Command("OK",Command.BACK,1);
  BelreVan_2 controller;

  public OptionsScreen(BelreVan_2 controller)
  {
    super("Korschelt",List.IMPLICIT);
    this.controller=controller;

    addCommand(okCommand);
    setCommandListener(this);
  }

  /**
   * One entry a move, numbered from 1: "1 : 4,4". The language index is not used.
   */
  public void populateMoves(int languageIndex,int count,int moveXs[],int moveYs[])
  {
    for(int i=0;i<count;i++)
      append((i+1)+" : "+moveXs[i]+","+moveYs[i],null);
  }

  /**
   * Both select and OK go back to the board.
   */
  public void commandAction(Command c,Displayable s)
  {
    if(c==SELECT_COMMAND || c==okCommand)
      controller.resumeCanvas();
  }
}
