/*
 * Runs a 6×6 tap-and-chain puzzle on a Canvas whose drawn keypad turns touches into key codes, so
 * touch and hardware keys share keyPressed. Tapping the cursor cell costs a point and raises that
 * cell's value. A cell at 4 bursts and releases up to four moving effects, and each effect raises
 * the first filled cell it reaches, so one tap can chain. paint both draws and advances the game:
 * cell timers, bursts, effects, slide counters and screen changes move one step per repaint. Most
 * state (board, cellTimers, gameScreen, frameTick, flags) lives on the shared BeachBall object.
 * gameScreen selects the screen: -1 round intro with scrolling tips, 0 play, 1 level done, 2 game
 * over, 3 save keys, 4 yes/no prompt.
 */
package project;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class KissGameCanvas extends Canvas
{
	
	private BeachBall game;
	/**
	 * Starts at 15 and is drawn as two digits from score / 10 and score % 10. Each tap costs one
	 * point, each combo adds one and each completed level adds five.
	 */
	int score;
	int level;
	/**
	 * Effects in flight, where null marks a free slot. paint scans all 36 slots, but hitCell fills
	 * only slots 0 to 31.
	 */
	Cell kissEffects[];
	/**
	 * Three-line scroll buffer for drawPanel; index 2 holds the newest line and index 0 the line
	 * leaving at the top.
	 */
	private String tipLines[];
	/**
	 * Next labels entry to feed into the buffer; it runs three past the end so blank lines can
	 * follow the last tip.
	 */
	int tipIndex;
	/**
	 * Cursor column and row, each kept in 0..5 by the wrapping moves in keyPressed.
	 */
	private int cursorCol;
	private int cursorRow;
	
	/**
	 * Clears all 36 cell timers and sets gameScreen to -1 with frameTick 0, so the first paint
	 * plays the intro slide-in.
	 */
	public KissGameCanvas(BeachBall beachball) {
		game = beachball;
		tipLines = new String[] {
			"", "", ""
		};
		tipIndex = 0;
		level = 1;
		for(int i = 0; i < 36; i++)
			beachball.cellTimers[i] = 0;

		score = 15;
		cursorCol = 0;
		cursorRow = 0;
		kissEffects = new Cell[36];
		beachball.gameScreen = -1;
		beachball.frameTick = 0;
	}
	


	public final void pointerPressed(int x, int y)
    {
         // Presses count only inside the region isInside is given: x from 0, y from screenHeight,
         // screenWidth wide and screenHeight tall.
         if(!Cell.isInside(x, y, 0, game.screenHeight, game.screenWidth, game.screenHeight))
             return;
        // A press while another is held is ignored, so only one key is down at a time until
        // pointerReleased clears touchDown.
        if(game.touchDown)
		{
			return;
		} 
          else if(Cell.isInside(x, y, game.keyX[7], game.keyY[7], game.keyWidth[7],70))
           {
     
		game.touchedKeyCode = Canvas.KEY_NUM0; game.touchDown = true; game.touchedKey = 7;
		
          } else if(Cell.isInside(x, y, game.keyX[8], game.keyY[8], game.keyWidth[8],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM1; game.touchDown = true; game.touchedKey = 8;
		
          } else if(Cell.isInside(x, y, game.keyX[9], game.keyY[9], game.keyWidth[9],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM2; game.touchDown = true; game.touchedKey = 9;
		
          } else if(Cell.isInside(x, y, game.keyX[10], game.keyY[10], game.keyWidth[10],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM3; game.touchDown = true;game.touchedKey = 10;
		
          } else if(Cell.isInside(x, y, game.keyX[11], game.keyY[11], game.keyWidth[11],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM4; game.touchDown = true; game.touchedKey = 11;
		
          } else if(Cell.isInside(x, y, game.keyX[12], game.keyY[12], game.keyWidth[12],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM5;  game.touchDown = true; game.touchedKey = 12;
		
          } else if(Cell.isInside(x, y, game.keyX[13], game.keyY[13], game.keyWidth[13],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM6; game.touchDown = true; game.touchedKey = 13;
		
          } else if(Cell.isInside(x, y, game.keyX[14], game.keyY[14], game.keyWidth[14],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM7; game.touchDown = true; game.touchedKey = 14;}
          else if(Cell.isInside(x, y, game.keyX[15], game.keyY[15], game.keyWidth[15],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM8; game.touchDown = true; game.touchedKey = 15;
		
          } else if(Cell.isInside(x, y, game.keyX[16], game.keyY[16], game.keyWidth[16],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM9; game.touchDown = true; game.touchedKey = 16;
          }
        	//menu key
	    else if(Cell.isInside(x, y, game.keyX[0], game.keyY[0], game.keyWidth[0],70)){
		game.touchedKeyCode = Canvas.KEY_STAR; game.touchDown = true; game.touchedKey = 0;
	    }else if(Cell.isInside(x, y, game.keyX[2], game.keyY[2], game.keyWidth[2],70)) {
		game.touchedKeyCode = Canvas.KEY_POUND; game.touchDown = true; game.touchedKey = 2;
	    } else if(Cell.isInside(x, y, game.keyX[3], game.keyY[3], game.keyWidth[3],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM4; game.touchDown = true; game.touchedKey = 3;
		
            } else if(Cell.isInside(x, y, game.keyX[4], game.keyY[4], game.keyWidth[4],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM2; game.touchDown = true; game.touchedKey = 4;
		
            } else if(Cell.isInside(x, y, game.keyX[5], game.keyY[5], game.keyWidth[5],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM8; game.touchDown = true; game.touchedKey = 5;
		
            } else if(Cell.isInside(x, y, game.keyX[6], game.keyY[6], game.keyWidth[6],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM6; game.touchDown = true; game.touchedKey = 6;
            } else if(Cell.isInside(x, y, game.keyX[1], game.keyY[1], game.keyWidth[1],70)) {
		game.touchedKeyCode = Canvas.KEY_NUM5; game.touchDown = true; game.touchedKey = 1;
		
           } else {
		// A press that misses every key returns without setting touchDown, so nothing is drawn as
		// pressed.
		return;
           }
        	this.keyPressed(game.touchedKeyCode);
        
    }

	public final void pointerReleased(int x,int y)
        {
        	// Runs even after an ignored press, and then passes the last stored code to
        	// keyReleased, which this class does not override.
        	game.touchDown = false;
        	this.keyReleased(game.touchedKeyCode);
	}
	public final void paint(Graphics g)
	{
		// The key at touchedKey is drawn from keypadOnImages while touchDown holds; every other
		// key is drawn from keypadOffImages.
		for(int i = 0; i < game.keypadOnImages.length; i++)
		{
			if(game.touchDown && game.touchedKey == i)
			g.drawImage(game.keypadOnImages[i], game.keyX[i], game.keyY[i], Graphics.TOP | Graphics.LEFT);
			else
			g.drawImage(game.keypadOffImages[i], game.keyX[i], game.keyY[i], Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(0, 0, game.screenWidth, game.screenHeight);
		// Every counter in the cases below moves once per paint call, so game speed follows the
		// repaint rate.
		switch(game.gameScreen)
		{

		default:
		break;

		case -1: 
			drawBackground(g);
			g.drawImage(game.button1Image, 70, game.screenHeight - 15, Graphics.TOP | Graphics.RIGHT);
			g.drawImage(game.button1Image, game.screenWidth - 70, game.screenHeight - 15, Graphics.TOP | Graphics.LEFT);
			game.whiteFont.drawString(g, "Menu(*)", 0, game.screenHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
			game.whiteFont.drawString(g, "Pause(#)", game.screenWidth, game.screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
			g.drawImage(game.digitImages[score / 10], 145, 303, Graphics.TOP | Graphics.LEFT);
			g.drawImage(game.digitImages[score % 10], 160, 303, Graphics.TOP | Graphics.LEFT);
			g.drawImage(game.largeDigitImages[level / 10], 280, 278, Graphics.TOP | Graphics.LEFT);
			g.drawImage(game.largeDigitImages[level % 10], 290, 278, Graphics.TOP | Graphics.LEFT);
			// The slide-in runs frameTick 0, 4, …, 52, which is 14 frames, and stops at 56. It
			// returns early, so the tip panel waits until the slide ends.
			if(game.frameTick < 54)
			{
				g.drawImage(game.manImage, game.screenWidth - game.frameTick, game.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				game.frameTick += 4;
				return;
			}
			// After the slide, frameTick rises by one each frame and sets the scroll phase inside
			// drawPanel.
			drawPanel(g, this.game.labels, 55, 40, tipLines);
			g.drawImage(game.roundImage, game.screenWidth, game.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			game.frameTick++;
		break;

		case 0: 
			// Returning here, before any timer or effect update, freezes play while paused.
			if(game.paused)
			{
				g.drawImage(game.button1Image, game.screenWidth >> 1, game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				game.blackFont.drawString(g, "PAUSED", game.screenWidth >> 1, (game.screenHeight / 2)- 5, Graphics.TOP | Graphics.HCENTER);
				return;
			}
			drawBackground(g);
			g.setColor(168, 104, 43);
			g.drawImage(game.button1Image, 70, game.screenHeight - 15, Graphics.TOP | Graphics.RIGHT);
			g.drawImage(game.button1Image, game.screenWidth - 70, game.screenHeight - 15, Graphics.TOP | Graphics.LEFT);
			game.whiteFont.drawString(g, "Menu(*)", 0, game.screenHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
			game.whiteFont.drawString(g, "Pause(#)", game.screenWidth, game.screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
			g.drawImage(game.largeDigitImages[level / 10], 280, 278, Graphics.TOP | Graphics.LEFT);
			g.drawImage(game.largeDigitImages[level % 10], 290, 278, Graphics.TOP | Graphics.LEFT);
			boolean lipsLeft = false;
			// Board values: 0 empty, 1 to 4 filled. Cells use a 27×28 pitch scaled by 240/176.
			// Example: column 2 gives 2*27*240/176 = 73, plus 70 = x 143.
			for(int row = 0; row < 6; row++)
			{
				for(int col = 0; col < 6; col++)
				{
					if(game.board[row][col] != 0)
					{
						if(game.board[row][col] == 1)
						{
							game.cellTimers[(row * 6) + col] = 0;
							g.drawImage(game.lipsFrames[0], (col * 27 * 240) / 176 + 70, (row * 28 * 240) / 176 + 23, Graphics.TOP | Graphics.LEFT);
						} else
						{
							// hitCell sets the timer to 20. Values 20 down to 16 show the
							// alternate frame lipsFrames[v+2] for five frames. From 15 down to 10
							// the normal frame shows while the timer still counts down, and at 9
							// it snaps to 0.
							if(game.cellTimers[(row * 6) + col] > 15)
							{
								g.drawImage(game.lipsFrames[(game.board[row][col] - 1) + 3], (col * 27 * 240) / 176 + 70, (row * 28 * 235) / 176 + 23, Graphics.TOP | Graphics.LEFT);
							} else
							{
								g.drawImage(game.lipsFrames[game.board[row][col] - 1], (col * 27 * 240) / 176 + 70, (row * 28 * 235) / 176 + 23, Graphics.TOP | Graphics.LEFT);
								if(game.cellTimers[(row * 6) + col] < 10)
									game.cellTimers[(row * 6) + col] = 0;
							}
							if(game.cellTimers[(row * 6) + col] != 0)
								game.cellTimers[(row * 6) + col]--;
						}
						lipsLeft = true;
					}
					// A negative timer plays the burst: -1 and -2 show frame 0, and -3 to -5 show
					// frame 1. The next step reaches -6, which resets to 0, so a burst lasts five
					// frames.
					if(game.cellTimers[(row * 6) + col] < 0)
					{
						int frame = (-game.cellTimers[(row * 6) + col]) / 3;
						if(frame == 1 || frame == 0)
							g.drawImage(game.burstFrames[frame], (col * 27 * 240) / 176 + 70, (row * 28 * 240) / 176 + 23, Graphics.TOP | Graphics.LEFT);
						game.cellTimers[(row * 6) + col]--;
						if(game.cellTimers[(row * 6) + col] < -5)
							game.cellTimers[(row * 6) + col] = 0;
					}
				}
			}
				
	
			game.lipsLeft = lipsLeft;
			// keyPressed sets frameTick to 70 when play starts. The image is drawn at 70, 55, 40,
			// 25 and 10, and frameTick then stops at -5.
			if(game.frameTick > 0)
			{
				g.drawImage(game.manImage, game.screenWidth - game.frameTick, 0, Graphics.TOP | Graphics.LEFT);
				game.frameTick -= 15;
			}
			// The focus pane uses a /170 scale with offsets 60 and 10, not the cells' /176 scale
			// with offsets 70 and 23.
			g.drawImage(game.focusPane, (cursorCol * 27 * 240) / 170 + 60, (cursorRow * 28 * 235) / 170 + 10, Graphics.TOP | Graphics.LEFT);
			g.drawImage(game.digitImages[score / 10], 145, 303, Graphics.TOP | Graphics.LEFT);
			g.drawImage(game.digitImages[score % 10], 160, 303, Graphics.TOP | Graphics.LEFT);
			boolean kissesFlying = false;
			for(int i = 0; i < 36; i++)
			{
				boolean hit = false;
				if(kissEffects[i] != null)
					kissesFlying = true;
				else
					continue;
				// Effect coordinates are in 176-wide layout units, scaled by 240/176 horizontally
				// and 235/176 vertically.
				g.drawImage(game.kissFrames[kissEffects[i].direction], (kissEffects[i].x * 240) / 176 + 70, (kissEffects[i].y * 235) / 176 + 23, Graphics.TOP | Graphics.LEFT);
				// Direction 0 moves left, 1 up, 2 right and 3 down, five units per frame. A slot
				// is freed once it passes 3, 133 or 132.
				switch(kissEffects[i].direction)
				{
				case 0:
					kissEffects[i].x -= 5;
					if(kissEffects[i].x <= 3)
						kissEffects[i] = null;
					break;

				case 1:
					kissEffects[i].y -= 5;
					if(kissEffects[i].y <= 3)
						kissEffects[i] = null;
					break;

				case 2:
					kissEffects[i].x += 5;
					if(kissEffects[i].x >= 133)
						kissEffects[i] = null;
					break;

				case 3:
					kissEffects[i].y += 5;
					if(kissEffects[i].y >= 132)
						kissEffects[i] = null;
					break;
				}
				// Collision tests the leading edge: left and up use (x-1)/28 and y/28, right adds
				// 33 to x and down adds 33 to y. Example: direction 2 at x 61 checks column
				// (60+33)/28 = 3. A slot freed above skips this test.
				switch(kissEffects[i] == null ? -1 : kissEffects[i].direction)
				{
				case 0:
				case 1:
					if(game.board[kissEffects[i].y / 28][(kissEffects[i].x - 1) / 28] != 0)
					{
						hit = true;
						// hitCell may fill slots after i, which this same loop then moves and
						// tests this frame. Slot i is still occupied during the call, so it is not
						// reused.
						hitCell((kissEffects[i].x - 1) / 28, kissEffects[i].y / 28);
					}
					break;

				case 2:
					if(game.board[kissEffects[i].y / 28][((kissEffects[i].x - 1) + 33) / 28] != 0)
					{
						hit = true;
						hitCell(((kissEffects[i].x - 1) + 33) / 28, kissEffects[i].y / 28);
					}
					break;

				case 3:
					if(game.board[(kissEffects[i].y + 33) / 28][(kissEffects[i].x - 1) / 28] != 0)
					{
						hit = true;
						hitCell((kissEffects[i].x - 1) / 28, (kissEffects[i].y + 33) / 28);
					}
					break;
				}
				// An effect stops at the first filled cell it reaches, so each effect raises at
				// most one cell.
				if(hit)
					kissEffects[i] = null;
			}
			
			game.kissesFlying = kissesFlying;
			if(game.comboBonusTicks != 0)
			{
				g.drawImage(game.comboBonusImage, game.screenWidth / 2, (game.screenHeight / 2)  - 10, Graphics.HCENTER | Graphics.VCENTER);
				game.comboBonusTicks--;
			}
			// The score ends the game only once no effects remain, so a chain still running can
			// earn points or clear the board first.
			if(!game.kissesFlying && score <= 0)
				game.gameScreen = 2;

			// This check comes after the game-over check, so a board cleared in the same frame
			// goes to level complete even when the score is 0.
			if(!game.lipsLeft && !game.kissesFlying)
				game.gameScreen = 1;
		break;

		case 1: 
			g.drawImage(game.scoreBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(255, 255, 255);
			g.drawImage(game.scoreTextBox, 85, 85, Graphics.TOP | Graphics.LEFT);
			game.blackFont.drawString(g, "Your kissing skills", 90, 105, Graphics.TOP | Graphics.LEFT);
			game.blackFont.drawString(g, "are, improving move", 90, 118, Graphics.TOP | Graphics.LEFT);
			game.blackFont.drawString(g, "on to the next level", 90, 131, Graphics.TOP | Graphics.LEFT);
			g.drawImage(game.digitImages[score / 10], 145, 305, Graphics.TOP | Graphics.LEFT);
			g.drawImage(game.digitImages[score % 10], 160, 305, Graphics.TOP | Graphics.LEFT);
			g.drawImage(game.saveScoreImage, 0, game.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(game.levelUpText, 240, 277, Graphics.TOP | Graphics.LEFT);
		break;

		case 2: 
			g.drawImage(game.gameOverImage, game.screenWidth / 2, (game.screenHeight / 2) - 10, Graphics.HCENTER | Graphics.VCENTER);
		break;
	 // Draws a Yes(*) / No(#) prompt over the background.
	 case 4:
           drawBackground(g);
		g.setColor(0,0,0);
        	game.boldWhiteFont.drawString(g, "Yes(*)", 25, game.screenHeight-130, Graphics.TOP | Graphics.LEFT);
        	game.boldWhiteFont.drawString(g, "No(#)", game.screenWidth-25,game.screenHeight-130, Graphics.TOP | Graphics.LEFT);
	break;
		}
	}

	// Scrolls the tip lines upward inside the text box, feeding a new line every 24 frames.
	private void drawPanel(Graphics g, String tips[], int x, int y, String lines[])
	{
		int lineHeight = 24;
		g.drawImage(game.textBox, x, y, Graphics.TOP | Graphics.LEFT);
		// Java's % keeps the sign of the dividend, so for frameTick 56 to 69 the remainder is -14
		// to -1 and the lines sit lower. The first shift happens at 70 and then every 24 frames.
		if((game.frameTick - 70) % 24 == 0)
		{
			lines[0] = lines[1];
			lines[1] = lines[2];
			if(tipIndex < tips.length)
				lines[2] = tips[tipIndex];
			else
				lines[2] = "";
			tipIndex++;
			// Example: with 12 labels, tips 0 to 11 are fed, then blanks at 12, 13 and 14, and the
			// index resets at 15, so the last tip scrolls out before the set repeats.
			if(tipIndex == tips.length + 3)
				tipIndex = 0;
		}
		g.setColor(255, 255, 255);
		
		// Clipping to a 50-pixel band from y 45 hides lines that are only partly inside the box.
		g.setClip(0, 45, 200, 50);
		
		
		
		int lineY = y + lineHeight;
		// With y 40, lineY is 64 and r is the remainder, giving lines[2] at 88 - r, lines[1] at 64
		// - r and lines[0] at 40 - r. Text rises one pixel per frame, and the shift every 24
		// frames puts each line back at the row it has just reached.
		game.blackFont.drawString(g, lines[2], x + 10, lineY + lineHeight - ((game.frameTick - 70) % lineHeight), Graphics.TOP | Graphics.LEFT);
		game.blackFont.drawString(g, lines[1], x + 10, lineY + lineHeight - (((game.frameTick - 70) % lineHeight) + lineHeight), Graphics.TOP | Graphics.LEFT);
		game.blackFont.drawString(g, lines[0], x + 10, lineY - lineHeight - ((game.frameTick - 70) % lineHeight), Graphics.TOP | Graphics.LEFT);
		// Restores the full-screen clip so later drawing in paint is not cut to the panel band.
		g.setClip(0, 0, game.screenWidth, game.screenHeight);
	}

	/**
	 * The white fill covers any area the background image leaves unpainted, since the screen is
	 * not otherwise cleared.
	 */
	private void drawBackground(Graphics g)
	{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
		g.drawImage(game.background, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public final void keyPressed(int keyCode)
	{
		
		// Routes first by key (NUM5 or -5, POUND or -7, STAR or -6) and then by gameScreen. Keys
		// without a case here fall through to the cursor handling below.
		switch(keyCode)
		{
		
		default:
		break;
		
		case Canvas.KEY_NUM5:
		case -5: 
			switch(game.gameScreen)
			{
			case 1: 
				// level has already risen, so loadTips picks a random set. frameTick is left as
				// play left it (-5), so the next slide-in starts from there.
				level++;
				loadTips();
				score += 5;
				game.comboBonusTicks = 0;
				game.randomizeBoard();
				tipIndex = 0;
				game.gameScreen = -1;
			break;

			case 0: 
				// A tap is refused while effects fly, so one chain resolves at a time. menuState
				// is reset because hitCell uses it as the burst count for this tap.
				if(!game.kissesFlying)
				{
					score--;
					BeachBall.menuState= 0;
					hitCell(cursorCol, cursorRow);
				}
			break;

			case 2: 
			game.screenState = 1;
			BeachBall.menuState = 1;
			game.display.setCurrent(game.menuCanvas);
			break;

			case -1: 
				// 70 starts the slide-out countdown in case 0. It is also the value drawPanel
				// measures its scroll phase from.
				game.frameTick = 70;
				game.gameScreen = 0;
			break;
			}
		break;

		case Canvas.KEY_POUND:
		case -7:
			switch(game.gameScreen)
			{
			default:
			break;

			case 3: 
				BeachBall.saveScore(game);
			break;

			case 0: 
				game.paused = !game.paused;
				System.out.println("pause     " + !game.paused);
			break;

			}
		break;

		case Canvas.KEY_STAR:
			
		case -6: 
			switch(game.gameScreen)
			{
			case 1: 
			case 0:
			game.screenState = 1;
			BeachBall.menuState = 999;
			game.display.setCurrent(game.menuCanvas);
			break;

			case 3: 
				BeachBall.saveScore(game);
			break;
			}
		break;
		}
		
		// Runs after the switch above, so it sees any screen change that switch made. Moves wrap
		// around (row 0 going up becomes 5), and they apply even while paused.
		if(game.gameScreen == 0)
		{
	    	switch(keyCode)
	    	{
	    	case -1: 
	    	case Canvas.KEY_NUM2:
	    		cursorRow = cursorRow <= 0 ? cursorRow + 5 : cursorRow - 1;
	    	break;	    

	    	case -2: 
	    	case Canvas.KEY_NUM8:
	    		cursorRow = cursorRow >= 5 ? 0 : cursorRow + 1;
	    	break;

	    	case -3: 
	    	case Canvas.KEY_NUM4:
	    		cursorCol = cursorCol <= 0 ? cursorCol + 5 : cursorCol - 1;
	    	break;

	    	case -4: 
	    	case Canvas.KEY_NUM6:
	    		cursorCol = cursorCol < 5 ? cursorCol + 1 : 0;
	    	break;
	    	}
		}
	}

	/**
	 * Takes column then row and indexes board[y][x]; cellTimers uses y * 6 + x.
	 */
	private void hitCell(int x, int y)
	{
				// A value-4 cell bursts: it is cleared, and a timer of -1 starts the burst
				// animation in paint.
				if(game.board[y][x] == 4)
		{
			game.board[y][x] = 0;
					game.cellTimers[(y * 6) + x] = -1;
			int counter = 0;
			// Fills the first four free slots among 0 to 31, passing counter 0 to 3 as the fourth
			// argument, and setting i to 100 ends the loop. Fewer free slots mean fewer effects.
			for(int i = 0; i < 32; i++)
			{
				if(kissEffects[i] == null)
				{
					kissEffects[i] = new Cell(this.game, x, y, counter);
					counter++;
				}
				if(counter == 4)
					i = 100;
			}

			// The fourth burst since the last tap is a combo: sound follows soundMode, the score
			// rises by one and the bonus image shows for 10 frames. The count then restarts, so
			// every fourth burst in a chain earns a combo.
			if(++BeachBall.menuState  == 4)
			{
				if(game.soundMode == 0)
				{
                                 // Player errors are swallowed so a sound failure cannot interrupt
                                 // scoring.
                                 try
                                 {
					if(game.player!=null)
						game.player.start(); }
                                                         catch(Exception e){}
				}
				else
				if(game.soundMode == 1)
                                {
                                 try
                                 {
                                       if(game.player!=null)
					game.player.stop(); }
                                                         catch(Exception e){}
				}
				score++;
				game.comboBonusTicks = 10;
				BeachBall.menuState = 0;
			}
		} else
		{
			// Other values rise by one and start the 20-frame hit flash. A tap on an empty cell
			// turns it into 1.
			game.board[y][x]++;
			game.cellTimers[(y * 6) + x] = 20;
		}
	}
public final void loadTips()
    {
        // A blank buffer makes the new tips scroll in from an empty box.
        tipLines = new String[] {
            "", "", ""
        };
        if(level == 1)
        {
            game.labels = new String[] {
                "Too shy to make", "a move? Run out", "of cool pick up", "lines? Sometimes", "the best way to", "break the ice", "with someone you", "like is to draw", "them into a", "kissing game.", 
                "TryKiss Kiss", "Superkiss "
            };
            return;
        }
       // If nextInt returns Integer.MIN_VALUE, Math.abs leaves it negative and the remainder is
       // -8, so the default branch keeps the previous labels.
       switch(Math.abs(game.random.nextInt()) % 10)
        {
        default:
            return;

        case 0:
            game.labels = new String[] {
                "Cheek Kiss -", "A friendly, 'I", "really like you'", "kiss. Often the", "preferred", "kissing method", "of a first", "date. With your", "hands on your", "partner's", 
                "shoulders, gently", "brush your lips", "across her cheek."
            };
            return;

        case 1:
            game.labels = new String[] {
                "Earlobe Kiss -", "Gently sip and", "suck the earlobe.", "Avoid louder", "sucking noises", "as ears are", "sensitized noise", "detectors."
            };
            return;

        case 2:
            game.labels = new String[] {
                "Eskimo Kiss -", "With your faces", "less than a", "breath apart,", "gently rub your", "noses together"
            };
            return;

        case 3:
            game.labels = new String[] {
                "Forehead Kiss -", "The 'motherly'", "kiss or 'just", "friends' kiss.", "The forehead", "kiss can be a", "comforting kiss", "to anyone. Simply", "brush your lips", "lightly across", "the crown of", "their head."
            };
            return;

        case 4:
            game.labels = new String[] {
                "French Kiss -", "The kiss involving", "the tongue. Some", "call this the", "'Soul Kiss' because", "the life and soul", "are thought to pass", "through the mouth's", "breath in the", "exchange across", 
                "tongues.", "Surprisingly, the", "French call this", "'The English Kiss'."
            };
            return;

        case 5:
            game.labels = new String[] {
                "Hand Kiss -", "Gently raise her", "hand to your lips.", "Lightly brush your", "lips across the", "top of her hand.", "Historically this", "kiss was performed", "with a bow, which", "showed deference", 
                "to a lady."
            };
            return;

        case 6:
            game.labels = new String[] {
                "Letter Kiss -", "Send your lover", "a kiss in a love", "letter by writing", "the letter x", "several times in", "a row at the bottom", "of a letter such", "as XXXXX."
            };
            return;

        case 7:
            game.labels = new String[] {
                "Sip Kiss -", "Take a small sip", "of your favorite", "drink. Leaving a", "little bit of it", "on your lips,", "kiss your partner.", "It is a unique way", "to create a sensual", "feeling and your", 
                "partner will", "enjoy it. "
            };
            return;

        case 8:
            game.labels = new String[] {
                "Virtual Kiss -", "For Internet", "lovers. Send an", "e-card or a kiss", "via email with", "this symbol: :-* "
            };
            return;

        case 9:
            game.labels = new String[] {
                "Mistletoe Kiss -", "Surprise your", "lover by capturing", "them with a gentle", "holiday kiss under", "the mistletoe.", "This is also a", "good method for", "shyer individuals", "to steal a kiss", 
                "from a potential", "lover."
            };
            break;
        }
    }   
}
