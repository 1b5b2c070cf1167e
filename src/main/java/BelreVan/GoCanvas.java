/*
 * Game screen. paint fills the background, draws a square grid sized to fit the clip, the title
 * image before a game starts, a scrolling status line and the two scores, then hands the rest to
 * the board view in slot 0. Key presses go to the controller, and the setters it calls back write
 * cells, marks and display options into GoBoardView's static state. startAll makes the canvas
 * current and starts an animation thread per view; resumeAll and stopAll end those threads through
 * their stopped flags.
 */
package BelreVan;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GoCanvas extends Canvas
{
  Display display;
  public BelreVan_2 controller;
  static Random random=new Random();

  protected Image goImage;
  int imageX=1;
  int imageY=1;
  int imageW=7;
  int imageH=6;

  int tickerX=-16;
  int tickerWidth=180;
  int panelY=100;
  int panelH=200;

  int toggleA=1;
  int toggleB=1;
  int toggleC=1;

  boolean showGoImage=true;

  static int scoreWhiteDisplay=0;
  static int scoreBlackDisplay=0;

  static int captureTotal=0;
  static int captureLeft=0;
  static int captureRight=0;
  static int passCount=0;
  static int moveCount=0;
  static int timeLeft=0;
  String statusText="";
  String whiteScoreText="000";
  String blackScoreText="000";
  int boardX=1;
  int boardY=1;

  int insetX=3;
  int insetY=3;
  int cellPixels=7;
  int cellCount=19;
  int boardSize=19;
  static int sideCounter=0;
  int gridOriginX=0;
  int gridOriginY=0;
  int gridEndX=0;
  int gridEndY=0;
  int gridSpan=0;
  int curX=0;
  int curY=0;
  static boolean gameStarted=false;

  /**
   * Sized n by the constructor, but only slot 0 is filled; the start and stop loops halt at the
   * first null.
   */
  static GoBoardView[] boardViews;
  int boardCount;
  int frameDelay=0;
  int frameDelayMax=30;
  static int gameCounter=0;
  int canvasW;
  int canvasH;
  boolean paused;

  /**
   * The board view gets the full width and the height minus 12 px; paused starts true, so the
   * first startAll launches the animation thread.
   */
  public GoCanvas(Display display,int n,BelreVan_2 controller)
  {
    this.display=display;
    this.controller=controller;
    boardViews=new GoBoardView[n];
    canvasW=getWidth();
    canvasH=getHeight();
    boardViews[0]=new GoBoardView(this,0,0,canvasW,canvasH-12);
    boardCount=1;
    paused=true;

    try
    {
      goImage=Image.createImage("/i/GOChinese.png");
    }
    catch(IOException e){throw new RuntimeException("KO load Image: "+e);}

    imageW=goImage.getWidth();
    imageH=goImage.getHeight();

    imageX=(canvasW-imageW)/2;
    imageY=(canvasH-10-imageH)/2; // -10: STATUS

  }

  /**
   * Clears only the clip, and sizes the grid from the clip too: gridSpan is the smaller side minus
   * 2, rounded down to whole cells. On a 320x240 clip with 19 cells that gives 238/19 = 12 px per
   * cell and a span of 228. The spare 92 px exceeds 15, so boardX = 15 + (320-228-15)/2 = 53,
   * which leaves a left margin for the panels.
   */
  protected void paint(Graphics gr)
  {
    int clipX=gr.getClipX();
    int clipY=gr.getClipY();
    int clipW=gr.getClipWidth();
    int clipH=gr.getClipHeight();

    gr.setColor(170,240,100);
    gr.fillRect(clipX,clipY,clipW,clipH);
        
    if(frameDelay <= 0)
      frameDelay=frameDelayMax;
        
    frameDelay--;
        
    gr.setColor(190,150,100);
    if(clipH<clipW) gridSpan=clipH-2;
    else gridSpan=clipW-2;
    cellPixels=gridSpan/cellCount;
    gridSpan=cellPixels*cellCount;

    boardX=clipW-gridSpan;
    if(boardX > 15)
    {
      boardX=15+(clipW-gridSpan-15)/2;
    }

    gr.fillRect(boardX,boardY,gridSpan,gridSpan); 
    insetX=cellPixels/2;
    insetY=cellPixels/2;

    // Hands this paint's cell size to the board view so stones line up with the lines drawn below.
    GoBoardView.layoutBoard(boardX,boardY,cellPixels,boardSize);
    gridOriginX=boardX+insetX;
    gridOriginY=boardY+insetY;
    // gridSpan now becomes the distance between the outer lines, one cell less than the square;
    // insetX/insetY put the lines through cell centres.
    gridSpan=cellPixels*(boardSize-1);
    gridEndX=gridOriginX+gridSpan;
    gridEndY=gridOriginY+gridSpan;

    gr.setColor(10,10,20);

    // Each pass draws one vertical and one horizontal line and then moves both origins on by a
    // cell.
    for(int i=cellCount;i>0;i--)
    {
      gr.drawLine(gridOriginX,boardY+insetY,gridOriginX,gridEndY);
      gr.drawLine(boardX+insetX,gridOriginY,gridEndX,gridOriginY);
      gridOriginX+=cellPixels;
      gridOriginY+=cellPixels;
    }
    if(gameStarted == false)
      gr.drawImage(goImage,imageX,imageY,Graphics.LEFT|Graphics.TOP);
    
    gr.setColor(170,240,100);
    gr.drawRect(0,0,canvasW-1,canvasH-1);

    // The status text scrolls left 1 px per paint and restarts at the right edge once its x falls
    // below -15.
    if(tickerX < -15)
    {
      tickerX=clipW;
    }
    else tickerX--;
    gr.setColor(0xffddff);
    gr.drawString(statusText,tickerX,2,0); // status

    gr.setColor(0);
    gr.drawString(blackScoreText,1,clipH-40,0);
    gr.setColor(0xffffff);
    gr.drawString(whiteScoreText,1,clipH-20,0);

    if(boardViews[0] != null) boardViews[0].drawScene(gr);
  }

  /**
   * Directions map to moveCursor codes UP 1, RIGHT 2, DOWN 3, LEFT 4. The first FIRE only starts
   * the game; every later FIRE plays at the cursor.
   */
  public void keyPressed(int keyCode)
  {
    switch(getGameAction(keyCode))
    {
      case Canvas.UP:
        controller.moveCursor(1);
        GoBoardView.setCursor(1);
      break;

      case Canvas.LEFT:
        controller.moveCursor(4);
        GoBoardView.setCursor(4);
      break;

      case Canvas.RIGHT:
        controller.moveCursor(2);
        GoBoardView.setCursor(2);
      break;

      case Canvas.DOWN:
        controller.moveCursor(3);
        GoBoardView.setCursor(3);
      break;

      case Canvas.FIRE:
        if(gameStarted == false)
        {
          gameStarted=true;
          controller.startGame();
          System.out.println("DEBUG Canvas START GAME");
        }
        else
        {
          controller.playAtCursor();
          System.out.println("DEBUG Canvas JOUE PION");
        }
        GoBoardView.setCursor(4);
      break;
    }
  }

  /**
   * Each entry is nulled after its flag is set, so a later startAll finds no view to restart.
   */
  void stopAll()
  {
    for(int i=0;i<boardViews.length && boardViews[i] != null;i++)
    {
      boardViews[i].stopped=true;
      boardViews[i]=null;
    }
    boardCount=0;
  }

  /**
   * Acts only when not paused: it sets paused and flags every view to stop, so a following
   * startAll can start fresh threads.
   */
  void resumeAll()
  {
    if(!paused)
    {
      paused=true;
      for(int i=0;i<boardViews.length && boardViews[i] != null;i++)
      {
        boardViews[i].stopped=true;
      }
    }
    repaint();
  }

  /**
   * stopped is cleared before each thread starts so run's loop does not exit at once; the paused
   * check prevents a second thread per view.
   */
  void startAll()
  {
    if(paused)
    {
      paused=false;
      display.setCurrent(this);
      for(int i=0;i<boardViews.length && boardViews[i] != null;i++)
      {
        boardViews[i].stopped=false;
        new Thread(boardViews[i]).start();
      }
    }
    repaint();
  }

  public void startGame()
  {
    GoBoardView.clearStones();
  }

  public void stopGame()
  {
    GoBoardView.clearMarks();
  }

  /**
   * Redraws stones, then star points, from the game state; the last move is the mark placed after.
   */
  public void refreshBoard()
  {
    controller.drawStones();
    controller.drawStarPoints();
  }

  public void setStatusText(String statusText)
  {
    this.statusText=statusText;
  }

  /**
   * Sizes outside 1..19 fall back to 7; cellPixels still holds the old value until the next paint
   * recomputes it from cellCount.
   */
  public void setBoardSize(int n)
  {
    if(n <= 0 || n > 19) n=7;
    boardSize=n;
    cellCount=n;
    GoBoardView.layoutBoard(boardX,boardY,cellPixels,boardSize);
 
  }

  public void setSide(int side)
  {
    GoBoardView.setSideIndex(side);
  }

  public void setLevelAndPlayer(int level,int player)
  {
    GoBoardView.setLevelIndex(level);
    GoBoardView.setPlayerIndex(player);
  }

  public void setBoardMode(int mode)
  {
    GoBoardView.setBoardMode(mode);
  }

  /**
   * Moves the last-move cross: clears the mark at the previous spot, then sets 3 (color 0) or 4
   * (color 1) at x,y; any other color counts as 0.
   */
  public void placeStone(int x,int y,int color)
  {
    if(color<0 || color>1) color=0;
    GoBoardView.setMark(curX,curY,0);
    GoBoardView.setMark(x,y,3+color);
    curX=x;
    curY=y;
  }

  public void setCell(int x,int y,int value)
  {
    GoBoardView.setStone(x,y,value);
  }

  /**
   * A started game hides cat and dragon; otherwise they are shown.
   */
  static void setGameStarted(boolean started)
  {
    gameStarted=started;
    GoBoardView.setSpritesVisible(started);
  }

  public void setMarkAt(int x,int y,int value)
  {
    // Values above 3 become 0, so code 4 cannot be set through here.
    if(value<0 || value>3) value=0;
    GoBoardView.setMark(x,y,value);
  }

  /**
   * Each score gets a leading space; paint draws black at clipH-40 and white at clipH-20.
   */
  public void setScores(int scoreWhite,int scoreBlack)
  {
    // BLACK
    blackScoreText=new StringBuffer(" ").append(scoreBlack).toString();

    // WHITE
    whiteScoreText=new StringBuffer(" ").append(scoreWhite).toString();
  }

}
