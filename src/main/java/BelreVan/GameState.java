/*
 * Holds the state of a Go game on a board of up to 19×19 and keeps it in a MIDP record store.
 * Moves enter through makeMove, computerMove or passMe. makeMove checks occupancy, the
 * own-last-point rule and captures, then createIdString and mergeStrings keep each cell's string
 * id and each string's liberty count current, and killString removes captured strings; board
 * changes are mirrored to the GoCanvas view. Each side spends a budget (whiteScore, blackScore)
 * per stone or pass, and checkGameOver ends the game when both are spent. The constructor either
 * loads record 1 of the store (mode 1) or resets in memory, and logSave and resetAndSave rewrite
 * the store as a single fresh record.
 */
package BelreVan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.rms.RecordStore;

public class GameState
{

	/**
	 * Set from the constructor argument; board, score and status changes are all pushed to it, so
	 * it must not be null once moves are played or startGame runs.
	 */
	public GoCanvas view;

	/**
	 * Shared by all instances and used only by computerMove to pick random points.
	 */
	static Random rnd = new Random();
	/**
	 * Settings and counters that are part of the saved record; saveGame and loadGame must keep
	 * their field order identical.
	 */
	public int languageIndex, timer, replayIndex, mode, maxMoves, blackTerritory,
	whiteTerritory, undoCount, hintCount, level,
	wins, losses, draws, bestStreak, hintsUsed;

	/**
	 * boardSize sets the playing area at startGame, goIshiCount is the handicap count used on
	 * 19×19, and resultCode is passed to addHighScore when the game ends.
	 */
	int boardSize, hoshiSize, playerMode, resultCode, soundOn, goIshiCount,
	tutorialStep;

	public String  playerName;
	boolean gameRunning;

	/**
	 * turnColor is the side to move, 0 or 1, and a stone of side c is stored in stones as c+1.
	 * whiteScore and blackScore are the budgets of sides 0 and 1: each stone or pass by a side
	 * lowers its budget by one.
	 */
	int turnColor, cursorLine, cursorColumn, rank,maxDepth,
	stoneCount, passCount,
	whiteScore, blackScore,
	whiteStones, blackStones, blackCaptured,
	whiteCaptured, blackDead, whiteDead;
	/**
	 * Current playing area; every scan and neighbour test is bounded by these while the arrays
	 * stay gridSize wide, so a 9×9 game uses the top-left corner of the 19×19 arrays.
	 */
	int rows,cols;

	/**
	 * Opened and closed again by loadGame and resetRecordStore; saveGame writes through it and
	 * expects it to be open.
	 */
	public RecordStore recordStore = null;
	/**
	 * Field initializers at the end of the class (cellCount, the string-id bounds, lastDot,
	 * moveAnchor) run before this body, so arrays can be sized from cellCount: 361 move slots, and
	 * 362 entries for per-string tables because id 0 means an empty cell and ids run 1..361.
	 * modeDB 1 loads from the store; any other value resets in memory.
	 */
	public GameState(int modeDB, GoCanvas canvas){
		mode = 0;
		languageIndex = 0;
		timer = 12;
		replayIndex = 0;
		maxMoves = 33;
		blackTerritory = 0;
		whiteTerritory = 0;
		undoCount = 0;
		hintCount = 0;
		level = 0;
		boardSize = 9;
		hoshiSize = 0;
		playerName = "Player";
		playerMode = 0;
		resultCode = 0;
		soundOn = 0;
		goIshiCount = 0;
		tutorialStep = 0;
		wins = 0;
		losses = 0;
		draws = 0;
		bestStreak = 0;
		hintsUsed = 0;
	gameRunning = false;
		turnColor = 0;
		cursorLine = 3;
		cursorColumn = 3;
		rank = 0;
		maxDepth = 0;

  stoneCount = 0;
  passCount = 0;
  whiteScore = 0;
  blackScore = 0;
  whiteStones = 0;
  blackStones = 0;
  blackCaptured = 0;
  whiteCaptured = 0;
  blackDead = 0;
  whiteDead = 0;
  rows = 19;
  cols = 19;
  gridSize = 19;
  stones = new int[gridSize][gridSize];
	  moveXs = new int[cellCount];
  moveYs = new int[cellCount];

  freeLibertyCount = new int [cellCount+1];
  stringIsMarked = new boolean [cellCount+1];
  stoneIdAtPosition = new int [gridSize][gridSize];
  chainMarks = new int [cellCount+1];

  scoreCount = 10;
  scoreNames = new String[]{"", "", "", "", "", "", "", "", "", ""};
  scoreValues = new int[10];
  scoreMoves = new int[10];

 view = canvas;
 mode = modeDB;
System.out.println("Debug RMS ModeDB:"+ mode);
 	  if ( mode == 1 )
 	  {
System.out.println("Debug READ DB:");
 loadGame();
 	  }
 	  else
 	  {
		  System.out.println ("Debug DB RAM");
 resetGame();
 	   }
  }

/**
 * Persists the current state only in mode 1, by deleting and recreating the store so it holds a
 * single record.
 */
public void logSave ()
{
System.out.println ("Debug Before WRITE");
if ( mode == 1 )
resetRecordStore ();
System.out.println ("Debug After WRITE");
}

/**
 * Restores defaults and, in mode 1, overwrites the stored record with them.
 */
public void resetAndSave ()
{
	this.resetGame ();
	if ( mode == 1 )
	this.resetRecordStore ();
}
/**
 * Restores default settings, a 9×9 board and an empty high-score table; unlike startGame it calls
 * no view method.
 */
public void resetGame()
{
	languageIndex = 0;
	timer = 12;
	replayIndex = 0;
	boardSize = 9 ;
	hoshiSize = 0;
	playerName = "Player1";
	playerMode = 0;
	resultCode = 0;
	soundOn = 0;
	goIshiCount = 0;
	tutorialStep = 0;
	rows = cols = boardSize;
	// -1 means neither side has a last point yet, so the own-last-point test in makeMove cannot
	// match.
	lastDot[0] = lastDot[1] = lastDot2[0] = lastDot2[1] = -1;
	passCount = 0;
	/* RESET scoring */
	whiteScore = ( rows * cols ) / 2;
	blackScore = whiteScore + 1;

	whiteStones = 0;
	blackStones = 0;
	blackDead = 0;
	whiteDead = 0;
	blackCaptured = 0;
	whiteCaptured = 0;
		 	// Side 1 moves first.
		 	turnColor = 1;
	moveAnchor = 0;
 	System.out.println("* InitDB cpt : "+moveAnchor );
	cursorLine = boardSize/2;
	cursorColumn = cursorLine;

  placedCellCount = 0;
  whiteGroupCount = 0;
  blackGroupCount = 0;
  // Uses <= so that both index 0 and index cellCount are cleared.
  for (int i =0; i <=cellCount; i++)
  {
	  	  	freeLibertyCount[i] = 0;
	stringIsMarked[i] = false;
  }
  int nbCase = moveXs.length;
  for ( int i =0 ; i< nbCase; i++)
  {
  	  moveXs[i] = 0;
  moveYs[i] = 0;
}
  // Clears the whole gridSize square, not just rows×cols, so stones from a larger earlier board
  // cannot survive.
  for (int i = 0; i <gridSize;i++)
  {
  for (int j =0; j < gridSize ; j++)
  {
	  		  	  stones[i] [j] =0;
	  stoneIdAtPosition [i][j]=0;
}
}

  	scoreCount = 10;
  for (int i = 0; i< scoreCount; i++ )
  {
	scoreNames[i] = "HighScore " + i;
	scoreValues[i] = 0;
	scoreMoves[i] =0;
}
}
/**
 * Keeps settings such as goIshiCount and playerName, clearing only the board and counters.
 */
public void startGame()


		{
			view.setBoardMode(hoshiSize);
				/* RESET scoring */
				whiteScore = ( boardSize * boardSize ) / 2;
				blackScore = whiteScore + 1;
				whiteStones = 0;
				blackStones = 0;
				blackDead = 0;
				whiteDead = 0;
				blackCaptured = 0;
				whiteCaptured = 0;
				view.startAll();
				turnColor = 1;
				moveAnchor = 0;
				System.out.println("****>>== RMS Start Game cpt : "+moveAnchor);
				cursorLine = boardSize/2;
				cursorColumn = cursorLine;
				rows = cols = boardSize;
				lastDot[0] = lastDot[1] = lastDot2[0] = lastDot2[1] = -1;
				passCount = 0;
				view.setMarkAt(cursorLine, cursorColumn, 1 );
  placedCellCount = 0;
  whiteGroupCount = 0;
  blackGroupCount = 0;
  // Same clearing as resetGame, done here so a new game starts from empty tables while settings
  // and the high-score table are kept.
  for (int i =0; i <=cellCount; i++)
  {
	  	  	freeLibertyCount[i] = 0;
	stringIsMarked[i] = false;
  }
  int nbCase = moveXs.length;
  for ( int i =0 ; i< nbCase; i++)
  {
  	  moveXs[i] = 0;
  moveYs[i] = 0;
}
  for (int i = 0; i <gridSize;i++)
  {
  for (int j =0; j < gridSize ; j++)
  {
	  		  	  stones[i] [j] =0;
	  stoneIdAtPosition [i][j]=0;
}
}

	view.stopGame();
					turnColor = 1;
	// Handicap stones are placed only on a 19×19 board; other sizes start empty with side 1 to
	// move.
	if( boardSize == 19 )
	{
		/* handicap stones: each count falls through to the smaller ones */
		switch( goIshiCount )
		{
		// One stone: break skips every case, so only the stone after the switch at (9,3) is
		// placed.
		case 1:
			break;
		// Nine stones: this case and the ones below place (9,9), (15,3), (3,15), (3,3), (15,15),
		// (3,9), (9,15) and (15,9), and the code after the switch adds (9,3).
		case 9:
			blackScore = blackScore -1;
			blackStones = blackStones +1;
			// Each handicap stone starts a new side-1 string with 4 liberties: the points lie
			// between rows and columns 3 and 15 and are at least six apart, so all four neighbours
			// are on the board and empty. A sixth argument of 0 makes createIdString allocate a
			// fresh id.
			stoneIdAtPosition[9][9] = createIdString( 9, 9, turnColor, 4, 0, 0 );
			stones[9][9] = turnColor + 1;
			view.placeStone( 9, 9, turnColor + 1 );
		case 8:
			blackScore = blackScore -1;
			blackStones = blackStones +1;
			stoneIdAtPosition[15][3] = createIdString( 15, 3, turnColor, 4, 0, 0 );
			stones[15][3] = turnColor + 1;
			view.placeStone( 15, 3, turnColor + 1 );
		case 7:
			blackScore = blackScore -1;
			blackStones = blackStones +1;
			stoneIdAtPosition[3][15] = createIdString( 3, 15, turnColor, 4, 0, 0 );
			stones[3][15] = turnColor + 1;
			view.placeStone( 3, 15, turnColor + 1 );
		case 6:
			blackScore = blackScore -1;
			blackStones = blackStones +1;
			stoneIdAtPosition[3][3] = createIdString( 3, 3, turnColor, 4, 0, 0 );
			stones[3][3] = turnColor + 1;
			view.placeStone( 3, 3, turnColor + 1 );
		case 5:
			blackScore = blackScore -1;
			blackStones = blackStones +1;
			stoneIdAtPosition[15][15] = createIdString( 15, 15, turnColor, 4, 0, 0 );
			stones[15][15] = turnColor + 1;
			view.placeStone( 15, 15, turnColor + 1 );
		case 4:
			blackScore = blackScore -1;
			blackStones = blackStones +1;
			stoneIdAtPosition[3][9] = createIdString( 3, 9, turnColor, 4, 0, 0 );
			stones[3][9] = turnColor + 1;
			view.placeStone( 3, 9, turnColor + 1 );
		case 3:
			blackScore = blackScore -1;
			blackStones = blackStones +1;
			stoneIdAtPosition[9][15] = createIdString( 9, 15, turnColor, 4, 0, 0 );
			stones[9][15] = turnColor + 1;
			view.placeStone( 9, 15, turnColor + 1 );
		case 2:
			blackScore = blackScore -1;
			blackStones = blackStones +1;
			stoneIdAtPosition[15][9] = createIdString( 15, 9, turnColor, 4, 0, 0 );
			stones[15][9] = turnColor + 1;
			view.placeStone( 15, 9, turnColor + 1 );
			break;
		// Zero, negative or more than nine: no handicap, and side 1 keeps the first move.
		default:
			view.setScores(whiteScore,blackScore);
			gameRunning = true;
			return;
		}
		blackScore = blackScore -1;
		blackStones = blackStones +1;
		stoneIdAtPosition[9][3] = createIdString( 9, 3, turnColor, 4, 0, 0 );
		stones[9][3] = turnColor + 1;
		view.placeStone( 9, 3, turnColor + 1 );
		// After handicap stones side 0 moves next.
		turnColor = 0;
	}
	view.setScores(whiteScore,blackScore);
	gameRunning = true;
			}


	/**
	 * Counts the on-board orthogonal neighbours holding value 2, value 1 and nothing, and returns
	 * them as "T" followed by those three digits. Each count is 0..4, so one digit apiece, which
	 * makeMove relies on when it parses characters 1, 2 and 3. Example: an edge point with a
	 * value-2 stone above, a value-1 stone to the left and an empty cell to the right gives
	 * "T111".
	 */
	public  String neighbourPattern( int intI, int intJ, int iStone )
	{
				int intValue =0;
				int pStone =0;
				int bStone =0;
				int vStone =0;
				if( intJ > 0){
					intValue = stones[intI][intJ-1];
					if( intValue == 1 ){
						bStone = bStone+1;
					}
					else if( intValue == 2 ){
						pStone = pStone+1;
					}
					else {
						vStone = vStone+1;
					}
				}
				if( intJ < cols-1){
					intValue = stones[intI][intJ+1];
					if( intValue == 1 ){
						bStone =bStone+ 1;
					}
					else if( intValue == 2 ){
						pStone =pStone+ 1;
					}
					else {
						vStone = vStone+ 1;
					}
				}
				if( intI  > 0){
					intValue = stones[intI-1][intJ];
					if( intValue == 1 ){
						bStone = bStone+1;
					}
					else if( intValue == 2 ){
						pStone = pStone+1;
					}
					else {
						vStone =vStone+ 1;
					}
				}
				if( intI < rows-1){
					intValue = stones[intI+1][intJ];
					if( intValue == 1 ){
						bStone = bStone+1;
					}
					else if( intValue == 2 ){
						pStone = pStone+1;
					}
					else {
						vStone = vStone+1;
					}
				}
				return "T"+pStone+bStone+vStone;
	}

	/**
	 * Removes every cell carrying string id updValue, frees the id and adds the removed stones to
	 * whiteDead or blackDead, chosen by id range. Always returns 0.
	 */
	public int killString( int updValue ){
		int vStone =0;
		int plStone =0;

		this.placedCellCount = this.placedCellCount -1;

		if( updValue < minBlackStringId ){
			this.whiteGroupCount = this.whiteGroupCount -1;
		}
		else {
			this.blackGroupCount = this.blackGroupCount -1;
		}
		stringIsMarked[updValue] = false;
		freeLibertyCount[updValue] = 0;
		// Cells are found by id within rows×cols, so the string's shape need not be known.
		for ( int iStone=0 ; iStone < rows ; iStone++ )
		{
			for( int jStone = 0; jStone < cols; jStone++ )
			{
				if( stoneIdAtPosition[iStone][jStone] == updValue )
				{
					stones[iStone][jStone] = 0;
					plStone = plStone +1;
					stoneIdAtPosition [iStone][jStone]=0;

					view.placeStone(iStone,jStone,0);
					view.setCell(iStone,jStone,0);

					// Each neighbouring string, of either side, gains one liberty per side on
					// which it touches the cleared cell; this keeps freeLibertyCount a count of
					// stone-to-empty adjacencies rather than of distinct empty points.
					vStone =getWestPointer( iStone, jStone );
					if( vStone != 0 ){
						freeLibertyCount[vStone] =freeLibertyCount[vStone]+1;
					}

					vStone = getEastPointer( iStone, jStone );
					if( vStone != 0 ){
						freeLibertyCount[vStone] =freeLibertyCount[vStone] +1;
					}
					vStone = getNorthPointer( iStone, jStone );
					if( vStone != 0 ){
						freeLibertyCount[vStone] =freeLibertyCount[vStone] +1;
					}
					vStone = getSouthPointer( iStone, jStone );
					if( vStone != 0 ){
						freeLibertyCount[vStone] =freeLibertyCount[vStone] +1;
					}
				}
			}
		}

		if( updValue < minBlackStringId ){
			this.whiteDead =this.whiteDead + plStone;
		}
		else {
			this.blackDead = this.blackDead +plStone;
		}
	return 0;
	}

	/**
	 * A pass costs the passing side one budget unit and counts as one of its stones and dead
	 * stones; it advances moveAnchor without writing a move slot. passCount is cleared by makeMove
	 * and at the start of computerMove, so the second pass ends the game only when no stone came
	 * between. Always returns 0.
	 */
	public int passMe (  )
	{
			if( turnColor == 0 ){
				turnColor = 1;
				/* scores*/
				whiteScore = whiteScore -1;
				whiteStones = whiteStones + 1;
				whiteDead = whiteDead + 1;
			}
			else {
				turnColor = 0;
				/* scores*/
				blackScore = blackScore -1;
				blackStones = blackStones + 1;
				blackDead = blackDead + 1;
			}
			view.setScores(whiteScore,blackScore);

			moveAnchor = moveAnchor+1;

			passCount = passCount +1;
			if( passCount >= 2 )
			{
				gameRunning = false;
				view.setGameStarted(false);	view.setStatusText (">>>> PASS x2 !! GAME OVER   <<<<<<");
			}
			else{
				view.setStatusText (">>>> PASS   <<<<<<");
			}
			view.setSide (turnColor);
			checkGameOver();
			return 0;
	}

	/**
	 * Ends the game only when both budgets are spent, then records resultCode as both score and
	 * move count in the high-score table.
	 */
	public int checkGameOver()
	{
		if( whiteScore <= 0 && blackScore <= 0 )
		{
			gameRunning = false;
			view.setGameStarted(false);
			view.setStatusText (">>>> GAME OVER   <<<<<<");
			addHighScore( resultCode, resultCode );
		}
		return 0;
	}

	/**
	 * Plays for side turnColor by trying, in order, point (2,2), up to 100 random points, then
	 * every empty point in row-major order, stopping at the first that makeMove accepts; if none
	 * is accepted it passes. Rejected tries leave the board and counters unchanged because
	 * makeMove returns -1 before touching them.
	 */
	public void computerMove()
	{
		int myScore =-1;
		int xMove =0;
		int yMove =0;
		passCount = 0;
		// myScore stays -1 when (2,2) is occupied or refused, so the random phase runs.
		if ( stones[2][2] == 0 )
		{myScore = makeMove( 2, 2, turnColor );}

			if( myScore == 0 ){return;}
		for( int inc = 100; inc > 0; inc-- )
		{
		// >>>1 clears the sign bit, so the remainder lies in 0..boardSize-1; an occupied point is
		// simply skipped and still uses up one of the 100 tries.
		xMove = (rnd.nextInt()>>>1) % boardSize;
		yMove = (rnd.nextInt()>>>1) % boardSize;
			if( stones[xMove][yMove] == 0 )
			{
			myScore = makeMove( xMove, yMove, turnColor );
			if( myScore == 0 )
			{
			// Ends the random loop after the first accepted move.
			inc = -1;
					}
			}
			}

			if( myScore == 0 )
			{    return;		}


		for ( int iMove=0; iMove < rows; iMove++ )
		{
			for ( int jMove=0; jMove < cols; jMove++ )
			{
			if( stones[iMove][jMove] == 0 )
			{
			myScore = makeMove( iMove, jMove, turnColor );
			if( myScore == 0 )
			{
			// gridSize is at least rows and cols, so this leaves both loops.
			iMove = gridSize ;
			jMove = gridSize ;
			}
			}
			}
		}

			// myScore is 0 only when some attempt was accepted.
			if( myScore != 0 )
			{
				passMe (  );
			}
	}

/**
 * Places a stone for side iStone and returns 0, or returns -1 with the board untouched when the
 * point is occupied, has a negative index, is this side's own last point, or has no empty
 * neighbour and captures nothing. iStone must equal turnColor: the string id follows iStone while
 * the board value and budget follow turnColor.
 */
public int makeMove(int intI,int intJ,int iStone )
{

	int killedV=0;
	int killedH=0;
	int killedVA=0;
	int killedVB=0;
	int pStone=0;
	int bStone=0;
	int vStone=0;
	String iPattern ="";

		if(intI < 0 || intJ < 0  ){		return -1;	}
		if(stones[intI][intJ] != 0 ){			return -1;	}
		// lastDot and lastDot2 hold, per side, the row and column that side played last; that
		// point can be empty again only if its stone was captured.
		if( intI == lastDot[iStone] && intJ == lastDot2[iStone] )
		{
				view.setStatusText("KO case, choose another position");
		return -1;
						}

		// pStone, bStone and vStone receive the counts of value-2, value-1 and empty neighbours.
		iPattern = neighbourPattern( intI, intJ, iStone );
		pStone = Integer.parseInt( iPattern.substring(1,2) );
		bStone = Integer.parseInt( iPattern.substring(2,3) );
		vStone = Integer.parseInt( iPattern.substring(3,4) );

			killedV = 0;
			killedH = 0;
			killedVA =0;
			killedVB =0;

			// chainMarks counts, per string id, how many sides of the new point touch that string
			// in this move, so it must start at zero.
			clearChainMarks ();
			// For each neighbour, checkStringCaptured returns the id of an opposing string whose
			// liberties this stone fills, else 0. Example: an opposing string with 2 liberties
			// touching the new point from west and north is marked 1 at the west check, no match,
			// and 2 at the north check, so only the north result names it and it is killed once.
			killedH = getWestPointer( intI, intJ );
			if( killedH != 0 ){
				killedH = checkStringCaptured( killedH, iStone );
			}
			killedVA = getSouthPointer( intI, intJ );
			if( killedVA != 0 )
			{
				killedVA = checkStringCaptured( killedVA, iStone );
			}
			killedV = getEastPointer( intI, intJ );
			if( killedV != 0 ){
				killedV = checkStringCaptured( killedV, iStone );
			}
			killedVB =getNorthPointer( intI, intJ );
			if( killedVB != 0 ){
				killedVB = checkStringCaptured( killedVB, iStone );
			}

			// A point with no empty neighbour is accepted only when it captures; touching an own
			// string does not count here.
			if( vStone == 0 && killedH == 0 && killedVA == 0 && killedV == 0 && killedVB == 0 )
			{
				view.setStatusText("Not correct!");
				return -1;
			}

				// Recorded only after every rejection, so a refused try does not change the
				// own-last-point rule.
				lastDot[iStone] = intI;
				lastDot2[iStone] = intJ;

			view.refreshBoard();

			// Each killed string adds one empty neighbour to the new stone's liberty count.
			if( killedH != 0 ){
				killString( killedH );
				vStone = vStone+1;
			}
			if( killedVA != 0 ){
				killString( killedVA );
				vStone = vStone +1;
			}
			if( killedV != 0 ){
				killString( killedV );
				vStone =vStone + 1;
			}
			if( killedVB != 0 ){
				killString( killedVB );
				vStone = vStone +1;
			}

			// Own-side neighbour counts were taken before the captures, which remove only opposing
			// stones, so they still decide whether a new string id is needed.
			stoneIdAtPosition[intI][intJ] =  createIdString( intI, intJ, iStone, vStone, bStone, pStone );
			stones[intI][intJ] = turnColor + 1;
			view.placeStone( intI, intJ, turnColor + 1 );
			if( turnColor == 0 ){
				turnColor = 1;
				whiteScore = whiteScore -1;
				whiteStones = whiteStones +1;
			}
			else{
				turnColor = 0;
				blackScore = blackScore -1;
				blackStones = blackStones +1;
			}
			view.setSide(turnColor);
			passCount = 0;

			// Slots are indexed by moveAnchor, which passes also advance, so a pass leaves its
			// slot untouched.
			moveXs[ moveAnchor] = intI;
			moveYs[ moveAnchor] = intJ;
			System.out.println("****>>== PION KORschelt : "+moveAnchor+"_X="+moveXs[moveAnchor]+"_Y="+moveYs[moveAnchor]);
			moveAnchor = moveAnchor +1;
			checkGameOver();
			return 0;
	}

/**
 * Returns the string id west of the point, or 0 both at the west edge and for an empty cell;
 * callers treat the two cases alike, as with the other three directions.
 */
public int getWestPointer( int intI, int intJ )
	{
	if( intJ > 0 ){
		return stoneIdAtPosition[intI][intJ-1];		}
			return 0;
			}

public int getEastPointer( int intI, int intJ )
{
	if( intJ < cols-1 )			{
		return stoneIdAtPosition[intI][intJ+ 1];		}
		return 0;
		}

/**
 * South is row intI+1; north is row intI-1.
 */
public int getSouthPointer( int intI, int intJ )
{
	if( intI < rows-1 )			{
		return stoneIdAtPosition[intI+1][intJ];			}
		return 0;
		}

public int getNorthPointer( int intI, int intJ )
	{
			if( intI > 0 )			{
			return stoneIdAtPosition[intI-1][intJ];			}
		return 0;

	}

/**
 * Resets the per-move touch counters for all 362 ids.
 */
public void clearChainMarks (  )
	{
for (int i =0; i <=cellCount; i++)
	{
	  	  	chainMarks[i] = 0;
	}

	}

/**
 * Returns 0 for strings of the mover's own side, recognised by id range (1..180 for side 0,
 * 181..361 for side 1). For an opposing string it records one more touch and reports capture when
 * touches equal freeLibertyCount: that count has one entry per stone-to-empty adjacency, so
 * equality means every liberty is the new point.
 */
public int checkStringCaptured( int intI, int iStone )
	{
	if( iStone == 0 && intI > 0 && intI < minBlackStringId ){
	  	  		return 0;

		}
	if( iStone == 1 && intI > maxWhiteStringId && intI < cellCount+1 ){
	  	  	return 0;
		}
		chainMarks[intI] = chainMarks[intI] +1;
		if( freeLibertyCount[intI] == chainMarks[intI] ){
		return intI;
		}
	return 0;
	}

/**
 * Returns the string id for the new stone of side pStone and updates neighbouring counts.
 * replaceStoneA and replaceStoneB are the numbers of value-1 and value-2 neighbours; when none
 * match the mover's value a fresh string with vStone liberties is allocated. Otherwise the first
 * own-side neighbour's string is adopted and later own-side neighbours are merged into it; each
 * opposing neighbour string loses one liberty.
 */
public int createIdString( int iStone, int jStone,int pStone, int vStone,int replaceStoneA, int replaceStoneB )
{
		int createString = 0;
		if( pStone == 0 && replaceStoneA ==0 || pStone == 1 && replaceStoneB ==0 )
		{
		createString = createIdString( iStone, jStone, pStone, vStone );
		}

			if( jStone > 0 )
			{
					if( stones[iStone][jStone-1] == pStone + 1 )
					{
					createString = stoneIdAtPosition[iStone][jStone-1];
					// Joining adds the stone's empty adjacencies and removes the one it fills: a
					// string with 5 joined by a stone with vStone 2 ends with 5 + 2 - 1 = 6.
					freeLibertyCount[createString] = freeLibertyCount[createString] +(vStone-1);
					}
					else if( stones[iStone][jStone-1] != 0 )
					{
					// An opposing string loses the adjacency the new stone fills.
					freeLibertyCount[stoneIdAtPosition[iStone][jStone-1]] = freeLibertyCount[stoneIdAtPosition[iStone][jStone-1]] -1;
					}
			}
			if( jStone < cols-1 )
			{
					if( stones[iStone][jStone+ 1] == pStone + 1 )
					{
						if( createString == 0 )
						{
						createString = stoneIdAtPosition[iStone][jStone+ 1];
						freeLibertyCount[createString] = freeLibertyCount[createString] +(vStone-1);
						}
						else
						{
						// A second own-side neighbour: mergeStrings joins the strings, or only
						// removes one adjacency when both ids are the same string.
						mergeStrings( createString, stoneIdAtPosition[iStone][jStone+ 1] );
						}
					}
					else if( stones[iStone][jStone+ 1] != 0 )
					{
					freeLibertyCount[stoneIdAtPosition[iStone][jStone+ 1]] = freeLibertyCount[stoneIdAtPosition[iStone][jStone+ 1]] -1;
					}
			}
			if( iStone > 0 )
			{
					if( stones[iStone-1][jStone] == pStone + 1 )
					{
							if( createString == 0 )
							{
							createString = stoneIdAtPosition[iStone-1][jStone];
							freeLibertyCount[createString] = freeLibertyCount[createString] +(vStone-1);
							}
							else
							{
							mergeStrings( createString, stoneIdAtPosition[iStone-1][jStone] );
							}
					}
					else if( stones[iStone-1][jStone] != 0 )
					{
					freeLibertyCount[stoneIdAtPosition[iStone-1][jStone]] = freeLibertyCount[stoneIdAtPosition[iStone-1][jStone]] -1;
					}
			}
			if( iStone < rows-1 )
			{
					if( stones[iStone+1][jStone] == pStone + 1 )
					{
									if( createString == 0 )
									{
									createString = stoneIdAtPosition[iStone+1][jStone];
									freeLibertyCount[createString] = freeLibertyCount[createString] +(vStone-1);
									}
									else
									{
									mergeStrings( createString, stoneIdAtPosition[iStone+1][jStone] );
							}
					}
					else if( stones[iStone+1][jStone] != 0 )
					{
					freeLibertyCount[stoneIdAtPosition[iStone+1][jStone]] = freeLibertyCount[stoneIdAtPosition[iStone+1][jStone]] -1;
					}
			}
			return createString;
	}

/**
 * Claims the lowest unused id in the side's range, marks it used, sets its liberties to vStone,
 * writes it into the cell and counts the new string; returns 0 if the range is full or the side is
 * neither 0 nor 1.
 */
public int createIdString( int iStone, int jStone,int pStone, int vStone )
	{
		int createString = 0;
		if( pStone == 0 )
		{
		for( int iString = 1; iString <= maxWhiteStringId; iString++ )
				{
						if( stringIsMarked[iString] == false )
						{
						placedCellCount = placedCellCount +1;
						whiteGroupCount = whiteGroupCount +1;
						stringIsMarked[iString] = true;
								freeLibertyCount[iString] = vStone;
						stoneIdAtPosition[iStone][jStone] =iString;
						createString = iString;
						// 999 exceeds every id, ending the loop after the first free one.
						iString = 999;
						}
				}
		}
		else if( pStone == 1 )
		{
		for( int iString = minBlackStringId; iString <= cellCount; iString++ )
				{
						if( stringIsMarked[iString] == false )
						{
						placedCellCount = placedCellCount +1;
						blackGroupCount = blackGroupCount +1;
						stringIsMarked[iString] = true;
						freeLibertyCount[iString] = vStone;
								stoneIdAtPosition[iStone][jStone] = iString;
						createString = iString;
						iString = 999;
						}
				}
		}
	return createString;
	}


/**
 * Folds string jStone into iStone when a new stone connects them. jStone's adjacency at the new
 * point is dropped, so the combined count is the sum minus one: strings with 3 and 2 liberties
 * become one with 4. Equal ids mean the stone touched the same string again, and only that
 * adjacency is removed.
 */
public int mergeStrings( int iStone, int jStone )
{
	if( iStone == jStone )
	{
		freeLibertyCount[ iStone ] = freeLibertyCount[ iStone ] -1;
		return 0;
	}
		System.out.println (" >>=DEBUG= FUSION_CH="+jStone+"=>New="+iStone+"__LIB="+freeLibertyCount[iStone]);
			freeLibertyCount[iStone] = freeLibertyCount[iStone]+ freeLibertyCount[ jStone ] -1;
			placedCellCount = placedCellCount -1;
				if( jStone < minBlackStringId )
			{
			whiteGroupCount = whiteGroupCount -1;
			}
			else
			{
			blackGroupCount = blackGroupCount -1;
			}
			stringIsMarked[ jStone ] = false;
			freeLibertyCount[ jStone ] = 0;
		// Relabels every jStone cell within rows×cols, so the freed id no longer appears on the
		// board.
		for( int iStone2 = 0; iStone2 < rows; iStone2++ )
		{
					for( int jStone2 = 0; jStone2 < cols; jStone2++ )
			{
							if( stoneIdAtPosition[iStone2][jStone2] == jStone )
							{
								stoneIdAtPosition[iStone2][jStone2] = iStone;
							}
			}
		}

			// Redraws the merged string's cells through the view with cell value 2.
			updStringColor ( iStone, 2 );

		return 0;
	}


	/**
	 * Passes updColor to view.setCell for each cell of string updI within rows×cols; always
	 * returns 0.
	 */
	public int updStringColor( int updI, int updColor )
		{
		System.out.println(" =DEBUG= MAJ Chaine Visu Color="+updColor);
		int xV=0;
		int yV=0;
		for (xV=0; xV<rows; xV++ )	{
		for (yV=0; yV<cols; yV++ ){
		if( stoneIdAtPosition[ xV][ yV] == updI	)
		{ view.setCell( xV, yV, updColor );		}
		}
		}
		return 0;
		}


/**
 * Inserts into the 10-entry table kept in descending scoreValues order and returns the slot, or -1
 * when the score is below the last entry. Ties go ahead of equal entries: with 50, 40, 30, 0… a
 * score of 40 lands in slot 1, entries 1 to 8 move down one and slot 9 is dropped.
 */
public int addHighScore( int score, int moves ){
		int scorePos=0;
			if( score < scoreValues[9] )
			{		return -1;			}
			// A slot always exists, because score is at least scoreValues[9]; i = 99 stops at the
			// first.
			for( int i = 0; i< 10; i++ )
			{
					if( score >= scoreValues[i] )
					{
					scorePos = i;
					i= 99;
					}
			}
			// Shifts from the bottom up so no entry is overwritten before it is copied.
			for( int i = 8; i >= scorePos; i-- )
			{
					scoreNames[i+1] = scoreNames[i];			scoreValues[i+1] = scoreValues[i];
					scoreMoves[i+1] = scoreMoves[i];
			}
			scoreNames[scorePos] = playerName;
			scoreValues[scorePos] = score;
			scoreMoves[scorePos] = moves;
		return scorePos;
		}

	/**
	 * Opens the store, creating it and writing defaults when it holds no records, then reads
	 * record 1 in the order saveGame writes. Each failure is printed and skipped: a read failing
	 * midway keeps the fields read so far and leaves the rest unchanged, and closing is attempted
	 * either way. scoreCount, written last by saveGame, is not read, and the high-score table is
	 * not in the record.
	 */
	public void loadGame (  )
	{
		try
		{
		recordStore =
		RecordStore.openRecordStore("BelreVanDB", true);
		System.out.println ("OPEN_RECORD :"+recordStore.getNumRecords());
		// An empty store gets the defaults as its first record, so getRecord(1) below finds data.
		if ( recordStore.getNumRecords() <1 )
		{
		resetGame ();
		saveGame ();
		}
		System.out.println ("NB RECORD :"+recordStore.getNumRecords());
		}

		  catch (Exception e)
		  {
		  System.err.println (e.toString());
		  	  }

		try		  {
		  byte[] recData = recordStore.getRecord(1);

		  ByteArrayInputStream recordArray = new ByteArrayInputStream ( recData );
		  DataInputStream recordStream = new DataInputStream(recordArray);

		this.languageIndex = recordStream.readInt();
		this.timer = recordStream.readInt();
		this.replayIndex = recordStream.readInt();
		this.blackTerritory = recordStream.readInt();
		this.whiteTerritory = recordStream.readInt();
		this.undoCount = recordStream.readInt();
		this.hintCount = recordStream.readInt();
		this.level = recordStream.readInt();
		this.boardSize = recordStream.readInt();
			System.out.println ("READ THE GAME GoBanTU= "+this.boardSize );
		this.hoshiSize = recordStream.readInt();
		this.playerName = recordStream.readUTF();
		this.playerMode = recordStream.readInt();
		this.resultCode = recordStream.readInt();
		this.soundOn = recordStream.readInt();
		this.goIshiCount = recordStream.readInt();
		this.tutorialStep = recordStream.readInt();
		this.wins = recordStream.readInt();
		this.losses = recordStream.readInt();
		this.draws = recordStream.readInt();
		this.bestStreak = recordStream.readInt();
		this.hintsUsed = recordStream.readInt();
		this.gameRunning = recordStream.readBoolean();
				if ( this.gameRunning	)
		{			System.out.println("DEBUG READ GAME_ON");	}
		else{	System.out.println("DEBUG READ GAME_OFF");	}
		this.turnColor = recordStream.readInt();
		this.cursorLine = recordStream.readInt();
		this.cursorColumn = recordStream.readInt();
		this.rank = recordStream.readInt();
		this.maxDepth = recordStream.readInt();
		this.stoneCount = recordStream.readInt();
		this.passCount = recordStream.readInt();
		this.whiteScore = recordStream.readInt();
		this.blackScore = recordStream.readInt();
		this.whiteStones = recordStream.readInt();
		this.blackStones = recordStream.readInt();
		this.blackCaptured = recordStream.readInt();
		this.whiteCaptured = recordStream.readInt();
		this.blackDead = recordStream.readInt();
		this.whiteDead = recordStream.readInt();
  		moveAnchor = recordStream.readInt();
  		System.out.println("****>>== READ cpt : "+moveAnchor);
  		// Reads a pair for each of the 361 slots, as saveGame writes, not only moveAnchor of them.
  		int nbCase = moveXs.length;
  for ( int i =0 ; i< nbCase; i++ )
  {
  	  moveXs[i] = recordStream.readInt();
  moveYs[i] = recordStream.readInt();
}
		/* table STEPS */
		this.rows = recordStream.readInt();
		// The board is saved as a square, so cols is taken from rows.
		this.cols = rows;
	  for (int i = 0; i <rows;i++)
  {
  for (int j =0; j < cols ; j++)
  {
	  this.stones[i] [j] = recordStream.readInt();
  stoneIdAtPosition [i][j] = recordStream.readInt();
}
}


		/* table */
		this.placedCellCount = recordStream.readInt();
		this.whiteGroupCount = recordStream.readInt();
		this.blackGroupCount = recordStream.readInt();
	  // 362 pairs, ids 0 through cellCount.
	  for (int i =0; i <=cellCount; i++)
  {
  freeLibertyCount[i] = recordStream.readInt();
  stringIsMarked[i] = recordStream.readBoolean();
	}


				 recordArray.close();
			recordStream.close();

		}catch ( Exception e)
		{
		System.err.println("KO_READ_FILE:" + e.toString());
		}

		try				  {
		recordStore.closeRecordStore();
		}
		catch ( Exception e)
		{ System.err.println (e.toString());  }
}

/**
 * Serialises the state into one byte array and appends it as a new record; the store must already
 * be open and is left open. Both callers in this class use it on an empty store, so the record
 * becomes record 1. If building fails, bData stays null and the add step fails and is printed.
 */
public void saveGame (  )
{
byte[] bData = null;
		try
		{
		 ByteArrayOutputStream baos= new ByteArrayOutputStream();

		  DataOutputStream wrt = new DataOutputStream( baos );
		  wrt.writeInt(this.languageIndex);
		  wrt.writeInt(this.timer);
		  wrt.writeInt(this.replayIndex);
		  wrt.writeInt(this.blackTerritory);
		  wrt.writeInt(this.whiteTerritory);
		  wrt.writeInt(this.undoCount);
		  wrt.writeInt(this.hintCount);
		  wrt.writeInt(this.level);
		  System.out.println("WRITE  THE GAME : "+this.boardSize );
		  wrt.writeInt(this.boardSize);
		  wrt.writeInt(this.hoshiSize);
		  wrt.writeUTF(this.playerName);
		  wrt.writeInt(this.playerMode);
		  wrt.writeInt(this.resultCode);
		  wrt.writeInt(this.soundOn);
		  wrt.writeInt(this.goIshiCount);
		  wrt.writeInt(this.tutorialStep);
		  wrt.writeInt(this.wins);
		  wrt.writeInt(this.losses);
		  wrt.writeInt(this.draws);
		  wrt.writeInt(this.bestStreak);
		  wrt.writeInt(this.hintsUsed);
		  wrt.writeBoolean(this.gameRunning);
		  if ( this.gameRunning )
		  { System.out.println("DEBUG WRITE GAME_ON");}
		 else{	System.out.println("DEBUG WRITE GAME_OFF");	}
		  wrt.writeInt(this.turnColor);
		  wrt.writeInt(this.cursorLine);
		  wrt.writeInt(this.cursorColumn);
		  wrt.writeInt(this.rank);
		  wrt.writeInt(this.maxDepth);
		  wrt.writeInt(this.stoneCount);
		  wrt.writeInt(this.passCount);
		  wrt.writeInt(this.whiteScore);
		  wrt.writeInt(this.blackScore);
		  wrt.writeInt(this.whiteStones);
		  wrt.writeInt(this.blackStones);
		  wrt.writeInt(this.blackCaptured);
		  wrt.writeInt(this.whiteCaptured);
		  wrt.writeInt(this.blackDead);
		  wrt.writeInt(this.whiteDead);
		  // moveAnchor follows the last counter and precedes the 361 move pairs, the same order
		  // loadGame reads.
		  wrt.writeInt(this.moveAnchor);
		  System.out.println("****>>== WRITE KORSCHELT cpt : "+moveAnchor);

  		int nbCase = moveXs.length;
  for ( int i =0 ; i< nbCase; i++ )
  {
  wrt.writeInt(moveXs[i]);
  wrt.writeInt(moveYs[i]);
}

		/* table STEPS */
		wrt.writeInt(this.rows);
	  for (int i = 0; i <rows;i++)
  {
  for (int k =0; k < cols ; k++)
  {
  wrt.writeInt( stones[i][k] );
  wrt.writeInt ( stoneIdAtPosition [i][k] );
}
}

		/* table */
		wrt.writeInt(this.placedCellCount);
		wrt.writeInt(this.whiteGroupCount);
		wrt.writeInt(this.blackGroupCount);

	  for (int i =0; i <=cellCount; i++)
  {
  wrt.writeInt(freeLibertyCount[i] );
	  wrt.writeBoolean ( stringIsMarked[i] );
}

		// Written after the liberty table; loadGame stops before it.
		wrt.writeInt( scoreCount );

		bData = baos.toByteArray();
			   baos.close();
		wrt.close();
		}
		catch (Exception e )
		{
		System.err.println( "KO_WR_PRE_Build:" + e.toString() );
		}

		try
		{
		recordStore.addRecord(bData,0,bData.length);
		}
		catch ( Exception e )
		{ System.err.println("KO_WRITE:" + e.toString());  }
}


/**
 * Replaces the whole store with one record of the current state: delete, reopen with creation,
 * save, close. A failed delete, such as when no store exists yet, is printed and the steps go on.
 */
public void resetRecordStore()
		{
		try{
		RecordStore.deleteRecordStore("BelreVanDB");
				}  catch ( Exception e )
		{ System.err.println("KO_DELRS:" + e.toString());  }
		try{
		recordStore = RecordStore.openRecordStore( "BelreVanDB", true );
				}catch ( Exception e )
		{ System.err.println (e.toString());  }
			this.saveGame();   /* reset write */
			try{
			recordStore.closeRecordStore();
			}
			catch ( Exception e )
		{ System.err.println (e.toString());  }
		}


/* *********************************   VARIABLEs *************************  */

  final int gridSize;
  /**
   * Per cell: 0 when empty, otherwise side+1.
   */
  int[][] stones;
  int[] moveXs;
  int[] moveYs;
  /**
   * Index of the next move slot.
   */
  int moveAnchor=0;
  /* string ids 1..180 belong to color 0, ids 181..361 to color 1 */
  final int cellCount = 361;
  final int maxWhiteStringId = 180;
  final int minBlackStringId = 181;
  /**
   * Number of live strings of both sides, incremented on allocation and decremented on kill or
   * merge; the two group counts split it by id range.
   */
  int placedCellCount = 0;
  int whiteGroupCount = 0;
  int blackGroupCount = 0;
  /**
   * Per string id, the count of stone-to-empty adjacencies of its stones.
   */
  int[] freeLibertyCount;
  /**
   * true while the id belongs to a live string; createIdString takes the first false one.
   */
  boolean[] stringIsMarked ;
  /**
   * String id per cell, 0 when empty.
   */
  int[][] stoneIdAtPosition ;
  int[] chainMarks;
  /**
   * lastDot[side] and lastDot2[side] are the row and column of that side's last stone, -1 when
   * none.
   */
  int[] lastDot = {-1,-1};
  int[] lastDot2 = {-1,-1};

  	/**
  	 * High-score table of 10 entries in descending scoreValues order, kept only in memory.
  	 */
  	public int scoreCount ;
	public String[] scoreNames;
	public int[] scoreValues;
	public int[] scoreMoves;

}
