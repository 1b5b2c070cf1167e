/*
 * Holds the board contents and the decorative sprites for the game screen, and draws them onto a
 * Canvas. The constructor loads every image set and places the sprites. GoCanvas.paint passes the
 * cell size to layoutBoard so that drawBoard can line stones up with the grid. run is a thread
 * loop that steps four animation counters about 30 times a second and asks the canvas to repaint.
 * Board cells live in two static 19x19 grids, stones and marks; setStone and setMark write them
 * and drawBoard reads them, and because nearly all state is static, every instance shares it.
 */
package BelreVan;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GoBoardView implements Runnable
{
  static Random random=new Random();
  static int defaultSize=40;
  static int rows=19;
  static int cols=19;
  /**
   * Per-cell stone code indexed [x][y]: 0 empty, 1 white, 2 black, 3 small dot, as drawBoard
   * renders them; setStone accepts only 0..3 within the visible size.
   */
  static int stones[][]=new int[rows][cols];
  /**
   * Per-cell overlay code: 0 is none and 1..4 are the four cross images drawBoard selects; setMark
   * accepts 0..4.
   */
  static int marks[][]=new int[rows][cols];
  static int cellSize=7;
  /**
   * Rows and columns that drawBoard walks and setStone/setMark accept; layoutBoard sets both to
   * the board size, so cells beyond it stay stored but are not drawn.
   */
  static int visibleRows=5;
  static int visibleCols=5;
  /**
   * Top-left pixel of the first cell's sprite; layoutPanels also treats it as the width of the
   * left margin it centres panels in.
   */
  static int originX=1;
  static int originY=1;
  static int marginX=3;
  static int marginY=3;
  
  int posX=0,posY=0;
  /**
   * Either 0 or 2; it is added to frame indices to select the second pair of stone and cross
   * images, and above 1 drawBoard also shifts those images by -3 px.
   */
  static int sideIndex=0;
  static int turnIndex=0;
  static int frameCount=0;
  
  Canvas canvas;
  int boardY;
  int boardX;
  int boardW;
  int boardH;

  static int cursorMode=2;
  static int blinkLimit=15;
  static int keyLimit=126;
  
  static int slotSize=80;
  
  static int flashIndex=0;
  
  static int frameIndex=0;
  static int loopIndex=0;
  
  static int canvasW=0;
  static int canvasH=0;
  
  static int pulseA=0;
  static int pulseB=0;

  static int[] blinkPattern={0,1,1,0,1,0,1,1,1,1,0,1,1,1,0,1,1,0,1,0};

  static int slotIndex=0;

  static int slotCount=20;

  static int slotStep=1;

  static void setCursor(int mode)
  {
  }


  /**
   * Centres a stone image in a cell: with x=15, cellSize=12 and a 10 px wide stone, originX = 15 +
   * (12-10)/2 = 16. If the image is wider than the cell the offset goes negative, and Java
   * division truncates toward zero, so a 3 px excess gives -1, not -2. whiteWidth/whiteHeight hold
   * the 31x16 defaults until the constructor reads them from the images.
   */
  static void layoutBoard(int x,int y,int cellSize,int size)
  {
    GoBoardView.cellSize=cellSize;
    originX=x+(GoBoardView.cellSize-whiteWidth)/2;
    originY=y+(GoBoardView.cellSize-whiteHeight)/2;
    marginX=(GoBoardView.cellSize-whiteWidth)/2;
    marginY=(GoBoardView.cellSize-whiteHeight)/2;
    visibleRows=size;
    visibleCols=size;
  }
  
  static int stepLimit=10;
  
  int hoverX=0,hoverY=20;
  int hoverDir=-1;
  static int levelX=2;
  static int stepIndex=0;

  boolean showLevel=true;

  int hoverCount=0;
  int offsetX=100;
  
  static int levelY=80;
  static int levelW=31;
  static int levelH=16;
  static int levelIndexTmp=0;

  static int levelLock=0;
  static int levelCount=4;

  /**
   * Four level badges, chosen by levelSel in 0..3.
   */
  protected static Image[] levelImages=new Image[levelCount];
  
  static int levelDir=-1;
  static int levelPhase=0;
  static int levelTimer=100;
  
  static int levelHold=15;

  boolean running=true;
  static int btY=0;
  static int btX=2;      // sprite X position (canvas coords)
  
  boolean showBluetooth=true;

  static int btW=0;
  
  static int playerX=2;      // sprite X position (canvas coords)
  int pendingX=0;

  static int playerY=80;     // sprite Y position (canvas coords)

  static int playerW=31;
  static int playerH=16;
  static int playerIndex=0;

  static int playerHold=15;
  static int playerDir=-1;
  static int playerPhase=0;
  static int playerTimer=100;
  
  int pendingY=1;
  int pendingCount=0;

  boolean showPlayer=true;
  static int dragIndex=0;
  static int playerBlink = 0;
  static int playerCount = 3;

  /**
   * Slots 0 and 1 are the two player badges picked by playerSel; slot 2 is the BT badge drawn at
   * btX/btY.
   */
  protected static Image[] playerImages=new Image[playerCount];

  static int catX=2;
  static int catY=80;
  static int catW=31;
  static int catH=16;
  static int catHold=0;
  static int catHoldMax=15;
  static int catDir=-1;
  static int catPhase=0;
  static int catTimer=100;
  static boolean showCat=true;
  static int catLock=0;
  static int catCount=9;
  static int catIndex=0;
  static int catFrameMax=20;

  /**
   * Only slots 0 and 1 are filled by the constructor; catFrames holds only 0 and 1, so every
   * lookup lands in a filled slot.
   */
  protected static Image[] catImages=new Image[catCount];

  /**
   * 20-step frame sequence walked by catIndex; each entry picks image 0 or 1.
   */
  static int[] catFrames={
    0,1,0,1,0,1,0,0,1,0,1,0,0,1,0,1,0,1,0,1
  };

  static int dragonIndexStep=1;

  static int dragonX=2;      // sprite X position (canvas coords)
  static int dragonY=80;     // sprite Y position (canvas coords)
  static int dragonW=31;
  static int dragonH=16;
  static int dragonHold=0;
  static int dragonHoldMax=15;
  static int dragonDir=-1;
  static int dragonPhase=0;
  static int dragonTimer=100;
  static boolean showDragon=true;
  static int dragonLock=0;
  static int dragonCount=9;
  static int dragonIndex=0;
  static int dragonFrameMax=20;
  
  protected static Image[] dragonImages=new Image[dragonCount];
  
  static int[] dragonFrames={
    0,1,0,1,0,1,0,0,1,0,1,0,0,1,0,1,0,1,0,1
  };

  static int blackIndexStep=1;

  static int boardMode=0;
  
  static int whiteX=0;

  static int whiteY=0;

  static int playerSel = 0;         // 0..1 (PlayerImages index)
  static int levelSel  = 0;

  static int blackX=2;
  static int blackY=80;
  static int blackW=31;
  static int blackH=16;
  static int blackHold=0;
  static int blackHoldMax=15;
  static int blackDir=-1;
  static int blackPhase=0;
  static int blackTimer=100;
  boolean showWhite=true;
  static int blackLock=0;
  static int blackCount=9;
  static int blackIndex=0;
  static int blackFrameMax=20;

  /**
   * Slots 0..3 are loaded; the draw code indexes them with blackFrames (0 or 1) plus sideIndex (0
   * or 2), which gives 0..3.
   */
  protected static Image[] blackImages=new Image[blackCount];
  
  static int[] blackFrames={
    0,1,0,1,0,1,0,0,1,0,1,0,0,1,0,1,0,1,0,1
  };

  static int whiteIndexStep=1;

  static int whiteW=2;

  static int whiteXBase=80;

  static int whiteWidth=31;
  static int whiteHeight=16;

  static int markHold=0;
  static int markHoldMax=15;
  static int markDir=-1;
  static int markPhase=0;
  static int markTimer=100;
  boolean showMarks=true;
  static int whiteLock=0;
  static int whiteCount=9;

  static int whiteIndex=0;
 
  static int whiteFrameMax=20;

  protected static Image[] whiteImages=new Image[whiteCount];

  static int[] whiteFrames={
    0,1,0,1,0,1,0,0,1,0,1,0,0,1,0,1,0,1,0,1
  };

  static int markIndexStep=1;

  protected Image[] redXImages=new Image[2];
  protected Image[] vertImages=new Image[2];
  protected Image[] markImages=new Image[4];

  public volatile boolean stopped;

  /**
   * Each image group loads in its own try, and an IOException becomes a RuntimeException, so a
   * missing resource aborts construction instead of leaving a null image for the draw code. The
   * static canvasW/canvasH are set first, and each set's size is read from slot 0, because the
   * positions computed afterwards depend on both.
   */
  GoBoardView(Canvas canvas,int boardX,int boardY,int boardW,int boardH)
  {
    this.canvas=canvas;
    this.boardX=boardX+1;
    this.boardY=boardY+1;
    this.boardW=boardW;
    this.boardH=boardH;

    canvasW=this.boardW;
    canvasH=this.boardH;
    
    try{
      redXImages[0]=Image.createImage("/i/XRed1.png");
      redXImages[1]=Image.createImage("/i/XRed2.png");
    }
    catch(IOException e){throw new RuntimeException("KO load XRedi: "+e);}
    
    try{
      vertImages[0]=Image.createImage("/i/XVert1.png");
      vertImages[1]=Image.createImage("/i/XVert2.png");
    }
    catch(IOException e){throw new RuntimeException("KO load XVerti: "+e);}

    try
    {
      markImages[0]=Image.createImage("/i/XBlanc.png");
      markImages[1]=Image.createImage("/i/XNoir.png");
      markImages[2]=Image.createImage("/i/XBlancXXL.png");
      markImages[3]=Image.createImage("/i/XNoirXXL.png");
    }
    catch(IOException e){throw new RuntimeException("KO load XKijoue: "+e);}
    try
    {
      playerImages[0]=Image.createImage("/i/NbPlayer1.png");
      playerImages[1]=Image.createImage("/i/NbPlayer2.png");
      playerImages[2]=Image.createImage("/i/BLUETOOTH.png");
    }
    catch(IOException e){throw new RuntimeException("KO load NbPlayer: "+e);}

    // These positions are provisional: layoutPanels(true) at the end of the constructor replaces
    // the player, level, BT and stone-indicator positions.
    playerW = playerImages[0].getWidth();
    playerH = playerImages[0].getHeight();
    playerX = 50;
    playerY = canvasH - playerW;

    btW = playerImages[2].getWidth();

    try
    {
      levelImages[0]=Image.createImage("/i/Niveau1.png");
      levelImages[1]=Image.createImage("/i/Niveau2.png");
      levelImages[2]=Image.createImage("/i/Niveau3.png");
      levelImages[3]=Image.createImage("/i/Niveau4.png");
    }
    catch(IOException e){throw new RuntimeException("KO load Niveau: "+e);}

    levelW = levelImages[0].getWidth();
    levelH = levelImages[0].getHeight();
    levelX = 65;
    levelY = canvasH - levelW;

    try
    {
      catImages[0]=Image.createImage("/i/GOBANCAT01.png");
      catImages[1]=Image.createImage("/i/GOBANCAT02.png");
    }
    catch(IOException e){throw new RuntimeException("KO load GOBANCAT: "+e);}

    catW = catImages[0].getWidth();
    catH = catImages[0].getHeight();
    // Cat is centred horizontally on the bottom edge; the dragon below sits in the bottom-right
    // corner.
    catX = canvasW/2 - catW/2;
    catY = canvasH - catH;

    try
    {
      dragonImages[0]=Image.createImage("/i/Dragon01.png");
      dragonImages[1]=Image.createImage("/i/Dragon02.png");
    }
    catch(IOException e){throw new RuntimeException("KO load Dragon: "+e);}

    dragonW = dragonImages[0].getWidth();
    dragonH = dragonImages[0].getHeight();
    dragonX = canvasW - dragonW;
    dragonY = canvasH - dragonH;

    try
    {
    blackImages[0]=Image.createImage("/i/PNoir1.png");
    blackImages[1]=Image.createImage("/i/PNoir2.png");
    blackImages[2]=Image.createImage("/i/PNoir3.png");
    blackImages[3]=Image.createImage("/i/PNoir4.png");
    }
    catch(IOException e){throw new RuntimeException("KO load PNoir: "+e);}

    blackW = blackImages[0].getWidth();
    blackH = blackImages[0].getHeight();
    blackX = 10;
    blackY = 10;

    try
    {
    whiteImages[0]=Image.createImage("/i/PBlanc1.png");
    whiteImages[1]=Image.createImage("/i/PBlanc2.png");
    whiteImages[2]=Image.createImage("/i/PBlanc3.png");
    whiteImages[3]=Image.createImage("/i/PBlanc4.png");
    }
    catch(IOException e){throw new RuntimeException("KO load PBlanc: "+e);}

    // whiteWidth/whiteHeight also feed layoutBoard's centring of stones within cells.
    whiteWidth = whiteImages[0].getWidth();
    whiteHeight = whiteImages[0].getHeight();
    whiteW = canvasW - whiteWidth;
    whiteXBase = canvasH - whiteHeight;

    whiteX = catX + catW + 5;
    whiteY = canvasH - whiteHeight;

    // BOARD
    clearStones();
    clearMarks();

    // originX here is whatever layoutBoard last set, or 1 if it has never run, and the margin
    // centring uses that value.
    layoutPanels(true);
  }

  /**
   * Stacks four panels down the left margin from y=2: the BT badge, the player badge, the level
   * badge, then the stone indicator. Each step is levelH+2 px, and levelH+6 before the indicator.
   * A panel is centred in the originX-wide margin when it fits, e.g. originX=53 and btW=21 give
   * ax=16; otherwise ax keeps the value from the panel above. reset=false changes nothing.
   */
  public void layoutPanels(boolean reset)
  {
    if(reset)
    {
      int ax=0;
      int ay=2;

      // BT
      if (originX > btW) ax = (originX - btW) / 2;

      btX = ax;
      btY = ay;
      ay += levelH + 2;

      if (originX > playerW) ax = (originX - playerW) / 2;

      playerX = ax;
      playerY = ay;
      ay += levelH + 2;

      if (originX > levelW) ax = (originX - levelW) / 2;

      levelX = ax;
      levelY = ay;
      ay += levelH+6;

      // PLAYER
      if (originX > whiteWidth) ax = (originX - whiteWidth) / 2;

      whiteX = ax;
      whiteY = ay;
    }
  }

  /**
   * GoCanvas.startAll clears stopped before it starts this thread, so a stop that comes before the
   * thread runs still ends it. An interrupt is ignored; only stopped ends the loop.
   */
  public void run()
  {
    while(!stopped)
    {
      // Cat
      advanceCatAnim();

      // Dragon
      advanceDragonAnim();

      // Player
      advanceBlackAnim();

      // Player
      advanceWhiteAnim(); 

      // Only requests a repaint; the Canvas paints later and reads the counters just advanced.
      canvas.repaint(); 

      // 1000/30 is 33 ms in integer division, so ticks come slightly slower than 30 per second
      // once the loop's own work is added.
      try{Thread.sleep(1000/30);}
      catch(InterruptedException e){}
    }
  }

  /**
   * Called at the end of GoCanvas.paint, after the grid. Draw order sets the stacking: cat and
   * dragon, then the stone indicator, the level, player and BT badges, and the board cells last,
   * on top. boardMode 0 shows a white stone as the indicator and any other value a black one, both
   * animated through the same frame tables as the board stones.
   */
  void drawScene(Graphics gr)
  {
    if (showCat)
      gr.drawImage(catImages[catFrames[catIndex]],catX,catY,Graphics.LEFT|Graphics.TOP);
    if (showDragon)
      gr.drawImage(dragonImages[dragonFrames[dragonIndex]],dragonX,dragonY,Graphics.LEFT|Graphics.TOP);
    if (boardMode == 0)
      gr.drawImage(whiteImages[whiteFrames[whiteIndex] + sideIndex],whiteX,whiteY,Graphics.LEFT|Graphics.TOP);
    else
      gr.drawImage(blackImages[blackFrames[blackIndex] + sideIndex],whiteX,whiteY,Graphics.LEFT|Graphics.TOP);

    // LEVEL
    if (showLevel)
      gr.drawImage(levelImages[levelSel],levelX,levelY,Graphics.LEFT|Graphics.TOP);

    // PLAYER
    if (showPlayer)
      gr.drawImage(playerImages[playerSel],playerX,playerY,Graphics.LEFT|Graphics.TOP);

    // BT
    if (showBluetooth)
      gr.drawImage(playerImages[2],btX,btY,Graphics.LEFT|Graphics.TOP);
    
    // BOARD
    drawBoard(gr);
  }

  /**
   * Counts catHold down; once it drops below zero it reverses catDir, adds it to catPhase (which
   * toggles between 1 and 0) and reloads catHoldMax. With 15 that is one frame step every 16
   * calls, about 0.53 s at 33 ms a tick. catIndex wraps from 19 to 0, and a nonzero catLock
   * freezes the frame while hold and phase keep running.
   */
  void advanceCatAnim()
  {
    catHold--;
    if (catHold < 0)
    {
      catDir = -catDir;
      catPhase += catDir;
      catHold = catHoldMax;

      if (catLock ==0)
      {
        // frame
        catIndex++;
        if (catIndex >= catFrameMax)
          catIndex = 0;
      }
    }
  }

    /**
     * Same hold, flip and wrap steps as advanceCatAnim, applied to the dragon counters.
     */
    void advanceDragonAnim()
  {
    dragonHold--;
    if (dragonHold < 0)
    {
      dragonDir = -dragonDir;
      dragonPhase += dragonDir;
      dragonHold = dragonHoldMax;

      if (dragonLock==0)
      {
        // frame
        dragonIndex++;
        if (dragonIndex >= dragonFrameMax)
          dragonIndex = 0;
      }
    }
  }

  /**
   * Same steps as advanceCatAnim on the black counters; blackIndex picks the black stone frame
   * everywhere one is drawn.
   */
  void advanceBlackAnim()
  {
    blackHold--;
    if (blackHold < 0)
    {
      blackDir = -blackDir;
      blackPhase += blackDir;
      blackHold = blackHoldMax;

      if (blackLock==0)
      {
        // frame
        blackIndex++;
        if (blackIndex >= blackFrameMax)
          blackIndex = 0;
      }
    }
  }

  /**
   * Same steps as advanceCatAnim, driven by the mark* hold/phase counters with whiteLock;
   * whiteIndex also times the red and green cross frames in drawBoard.
   */
  void advanceWhiteAnim()
  {
    markHold--;
    if (markHold < 0)
    {
      markDir = -markDir;
      markPhase += markDir;
      markHold = markHoldMax;

      if (whiteLock==0)
      {
        // frame
        whiteIndex++;
        if (whiteIndex >= whiteFrameMax)
          whiteIndex = 0;
      }
    }
  }

  /**
   * The outer index moves x and the inner index moves y, so stones[a][b] appears at column a, row
   * b. y is reset to originY on each outer step and both advance by cellSize; with cellSize 12,
   * stones[2][1] lands at originX+24, originY+12. Stones draw before marks, so a cross overlays
   * any stone in the same cell.
   */
  public void drawBoard(Graphics gr)
  {
    int y=originY;
    int x=originX;

    int centrageX=0;
    int centrageY=0;

    // the large sprite set is drawn shifted up and left
    if (sideIndex > 1)
    {
     centrageX=-3;
     centrageY=-3;
    }
    
    for(int row=0;row < visibleRows;row++)
    {
      y=originY;
      for(int col=0;col < visibleCols;col++)
      {
        switch(stones[row][col])
        {
        case 1: // WHITE
          gr.drawImage(whiteImages[whiteFrames[whiteIndex] + sideIndex],x+centrageX,y+centrageY,Graphics.LEFT|Graphics.TOP);
          break;

        case 2: // BLACK
          gr.drawImage(blackImages[blackFrames[blackIndex] + sideIndex],x+centrageX,y+centrageY,Graphics.LEFT|Graphics.TOP);
          break;

        case 3: // DOT
          gr.setColor(0,0,0);
          gr.fillRect(x+2,y+2,3,3);
          break;
        }

        switch(marks[row][col])
        {
        case 1: // red X
          gr.drawImage(redXImages[whiteFrames[whiteIndex]],x,y,Graphics.LEFT|Graphics.TOP);
          break;

        case 2: // green X
          gr.drawImage(vertImages[whiteFrames[whiteIndex]],x,y,Graphics.LEFT|Graphics.TOP);
          break;

        case 3: // white X
          gr.drawImage(markImages[0 + sideIndex],x+centrageX,y+centrageY,Graphics.LEFT|Graphics.TOP);
          break;

        case 4: // black X
          gr.drawImage(markImages[1 + sideIndex],x+centrageX,y+centrageY,Graphics.LEFT|Graphics.TOP);
          break;
        }
        y+=cellSize;
      }
      x+=cellSize;
    }
  }

  /**
   * Inverted: true hides cat and dragon. GoCanvas.setGameStarted passes its started flag, so they
   * show only before a game begins.
   */
  static void setSpritesVisible(boolean visible)
  {
    showCat=!visible;
    showDragon=!visible;
  }
  
  /**
   * Returns -1 without writing when a coordinate is outside the current visible size or value is
   * outside 0..3; returns 0 otherwise.
   */
  static int setStone(int x,int y,int value)
  {
    if(x<0 || x>=visibleRows) return -1;
    if(y<0 || y>=visibleCols) return -1;
    if(value<0 || value>3) return -1;
    stones[x][y]=value;
    return 0;
  }

  
  /**
   * Same bounds as setStone, but value may be 0..4.
   */
  static int setMark(int x,int y,int value)
  {
    if(x<0 || x>=visibleRows) return -1;
    if(y<0 || y>=visibleCols) return -1;
    if(value<0 || value>4) return -1;
    marks[x][y]=value;
    return 0;
  }

  /**
   * Clears the whole 19x19 grid, whatever the visible size.
   */
  static void clearStones()
  {
    for(int row=0;row<rows;row++)
      for(int col=0;col<cols;col++)
        stones[row][col]=0;
  }

  static void clearMarks()
  {
                  // only 19x19
    for(int row=0;row<rows;row++)
      for(int col=0;col<cols;col++)
        marks[row][col]=0;
  }

  /**
   * Stores any int; drawScene only tells 0 apart from every other value.
   */
  static int setBoardMode(int mode)
  {
    boardMode = mode;
    return 0;
  }

  /**
   * Collapses any positive side to 2 and zero or negative to 0, the only two offsets the four-slot
   * image sets allow.
   */
  static void setSideIndex(int side)
  {
    if (side>0)
      sideIndex = 2;
    else
      sideIndex = 0;
  }

  /**
   * Returns -1 and keeps the old badge unless player is 0 or 1.
   */
  static int setPlayerIndex(int player)
  {
    if(player<0 || player>1) return -1;
    playerSel=player;
    return 0;
  }

  /**
   * Returns -1 and keeps the old badge unless level is 0..3.
   */
  static int setLevelIndex(int level)
  {
    if (level<0 || level>3) return -1;
    levelSel=level;
    return 0;
  }

}
