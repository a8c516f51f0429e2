/*
 * Draws the menu screens and an on-screen keypad, and turns touch and key input into moves of the
 * state machine kept in the static BeachBall.menuState. pointerPressed maps a keypad touch to a
 * key code and calls keyPressed, which reads menuState with the game's selectedItem or cursor,
 * updates them and repaints. paint draws the keypad, then the screen for the current state; some
 * states act during paint, saving the score, switching the display to the game's gameCanvas or
 * moving on. Most settings live on the shared BeachBall instance, which both this canvas and the
 * game read and write.
 */
package project;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas {

	/**
	 * Six main menu labels; index 2 starts empty and is rewritten to the sound label by key
	 * handling.
	 */
	private String[] mainMenuItems;

	/**
	 * Five pause menu labels, drawn in state 99.
	 */
	private String[] pauseMenuItems;

	private BeachBall game;

	GameCanvas(BeachBall gameRef) {
		game = gameRef;

		this.mainMenuItems = new String[]{"Start Game", "Instructions", "", "Top Score", "About", "Exit"};
		this.pauseMenuItems = new String[]{"Save Score & Quit", "Continue", "New Game", "Main Menu", "Exit"};
	}

	public final void pointerPressed(int x, int y) {
		// Only touches strictly below the screen area count: y must lie between screenHeight and
		// twice screenHeight, where the keypad sits.
		if (!Cell.isInside(x, y, 0, game.screenHeight, game.screenWidth, game.screenHeight)) {
			return;
		}

		// While a press is held, further presses are ignored until pointerReleased clears
		// touchDown.
		if (game.touchDown) {
			return;
		} else {

			// Map the touched on-screen key to its key code
			if (Cell.isInside(x, y, game.keyX[7], game.keyY[7], game.keyWidth[7], 70)) {
				// Keys are tested in the order 7 to 16, 0, 2, 3 to 6, then 1, each 70 pixels tall,
				// first hit wins; 7 to 16 give digits 0 to 9, 0 and 2 give star and pound, 3 to 6
				// give 4, 2, 8, 6, and 1 gives 5.
				game.touchedKeyCode = Canvas.KEY_NUM0;
				game.touchDown = true;
				game.touchedKey = 7;
			} else if (Cell.isInside(x, y, game.keyX[8], game.keyY[8], game.keyWidth[8], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM1;
				game.touchDown = true;
				game.touchedKey = 8;
			} else if (Cell.isInside(x, y, game.keyX[9], game.keyY[9], game.keyWidth[9], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM2;
				game.touchDown = true;
				game.touchedKey = 9;
			} else if (Cell.isInside(x, y, game.keyX[10], game.keyY[10], game.keyWidth[10], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM3;
				game.touchDown = true;
				game.touchedKey = 10;
			} else if (Cell.isInside(x, y, game.keyX[11], game.keyY[11], game.keyWidth[11], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM4;
				game.touchDown = true;
				game.touchedKey = 11;
			} else if (Cell.isInside(x, y, game.keyX[12], game.keyY[12], game.keyWidth[12], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM5;
				game.touchDown = true;
				game.touchedKey = 12;
			} else if (Cell.isInside(x, y, game.keyX[13], game.keyY[13], game.keyWidth[13], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM6;
				game.touchDown = true;
				game.touchedKey = 13;
			} else if (Cell.isInside(x, y, game.keyX[14], game.keyY[14], game.keyWidth[14], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM7;
				game.touchDown = true;
				game.touchedKey = 14;
			} else if (Cell.isInside(x, y, game.keyX[15], game.keyY[15], game.keyWidth[15], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM8;
				game.touchDown = true;
				game.touchedKey = 15;
			} else if (Cell.isInside(x, y, game.keyX[16], game.keyY[16], game.keyWidth[16], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM9;
				game.touchDown = true;
				game.touchedKey = 16;
			} else if (Cell.isInside(x, y, game.keyX[0], game.keyY[0], game.keyWidth[0], 70)) {
				game.touchedKeyCode = Canvas.KEY_STAR;
				game.touchDown = true;
				game.touchedKey = 0;
			} else if (Cell.isInside(x, y, game.keyX[2], game.keyY[2], game.keyWidth[2], 70)) {
				game.touchedKeyCode = Canvas.KEY_POUND;
				game.touchDown = true;
				game.touchedKey = 2;
			} else if (Cell.isInside(x, y, game.keyX[3], game.keyY[3], game.keyWidth[3], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM4;
				game.touchDown = true;
				game.touchedKey = 3;
			} else if (Cell.isInside(x, y, game.keyX[4], game.keyY[4], game.keyWidth[4], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM2;
				game.touchDown = true;
				game.touchedKey = 4;
			} else if (Cell.isInside(x, y, game.keyX[5], game.keyY[5], game.keyWidth[5], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM8;
				game.touchDown = true;
				game.touchedKey = 5;
			} else if (Cell.isInside(x, y, game.keyX[6], game.keyY[6], game.keyWidth[6], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM6;
				game.touchDown = true;
				game.touchedKey = 6;
			} else if (Cell.isInside(x, y, game.keyX[1], game.keyY[1], game.keyWidth[1], 70)) {
				game.touchedKeyCode = Canvas.KEY_NUM5;
				game.touchDown = true;
				game.touchedKey = 1;
			} else {
				// A touch between keys changes nothing and sends no key event.
				return;
			}

			// The touch takes the same path as a hardware key.
			keyPressed(game.touchedKeyCode);
		}
	}

	public final void pointerReleased(int x, int y) {
		// Release always clears touchDown and sends keyReleased with the code stored by the last
		// accepted press.
		game.touchDown = false;

		keyReleased(game.touchedKeyCode);
	}

	public final void showNotify() {
		try {
			// The intro restarts only when pendingState is non-zero; a MediaException is printed
			// and paused is still set.
			if (game.pendingState != 0)
				game.introPlayer.start();
			
		} catch (MediaException e) {
			e.printStackTrace();
		}
		
		game.paused = true;
	}
	
	public final void hideNotify(){
		// With no intro player nothing changes, paused included.
		if (game.introPlayer != null){
			if (game.introPlayer.getState() == Player.STARTED){
				try {		
					game.introPlayer.stop();
					// pendingState becomes 1 only if the player was playing and soundMode is 1, so
					// showNotify will start it again.
					if (game.soundMode == 1){					
						game.pendingState = 1;
					}				
				} catch (MediaException e2) {
					e2.printStackTrace();
				}
			}
			
			game.paused = false;
		}
	}

	public final void paint(Graphics g) {

		// The keypad is drawn before the clip narrows, each key in its pressed image only while
		// its touch is held.
		for (int i = 0; i < game.keypadOnImages.length; i++) {			
			if (game.touchDown &&  game.touchedKey == i) {
				g.drawImage(game.keypadOnImages[i],  game.keyX[i], game.keyY[i], Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(game.keypadOffImages[i],  game.keyX[i], game.keyY[i], Graphics.TOP | Graphics.LEFT);
			}
		}
		
		// Later drawing is clipped to the screen area so menu content cannot cover the keypad.
		g.setClip(0, 0, game.screenWidth, game.screenHeight);
		
		switch (BeachBall.menuState) {

		case 0: // intro
			// With soundMode 0 the intro is started on every paint of this state; failures are
			// ignored.
			if (game.soundMode == 0){
				try {
					game.introPlayer.start();
				} catch (Exception e) {
					
				}
			}
			g.setColor(0x000000);
			g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			g.drawImage(game.introBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			break;
		case 1: // main menu

			drawBackground(g);
			// draw title
			g.drawImage(game.menuTitle, game.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
			
			drawMenu(g, this.mainMenuItems, game.selectedItem);

			break;		

		case 100: // save score
			// Saving runs inside paint; the next select moves from 100 to 101.
			BeachBall.saveScore(game);
			break;

		case 11: // instruct

			drawBackground(g);
			// draw title
			g.drawImage(game.menuTitle, game.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xFFFFFF);
			game.blackFont.drawString(g, "Instruction", game.screenWidth >> 1, 90, Graphics.TOP | Graphics.HCENTER);
			
			game.drawVisibleItems(g, game.labels, game.cursor);

			drawBackButton(g);
			break;

		case 13: // high score

			g.drawImage(game.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			// draw title
			g.drawImage(game.menuTitle, game.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
			// Five rows are drawn, so playerScores needs at least five entries; rows alternate two
			// colours and step down by rowHeight from listTop.
			int count = 5;
			for (int i = 0; i < count; i++) {
				if (i % 2 == 0) {
					g.setColor(0x3DA000);
					g.fillRect(20, game.listTop + (game.rowHeight * i), game.screenWidth - 40, 20);
				} else {
					g.setColor(0xA0CE02);
					g.fillRect(20, game.listTop + (game.rowHeight * i), game.screenWidth - 40, 20);
				}

				game.whiteFont.drawString(g, game.playerScores[i] + "", game.screenWidth >> 1, game.listTop + (game.rowHeight * i), Graphics.TOP | Graphics.HCENTER);				
			}
			
			game.blackFont.drawString(g, "Top Score", game.screenWidth >> 1, 90, Graphics.TOP | Graphics.HCENTER);

			drawBackButton(g);

			break;

		case 14: // about

			if (game.soundMode == 0){
				try {
					game.introPlayer.start();
				} catch (Exception e) {					
				}
			}
			// The about text is rebuilt on every paint of this state.
			game.labels = new String[]{	"Did you know that Fugu is a",
					"fatal delicacy?",
					"Now experience the heart",
					"pounding but yet deliciously",
					"prepared menu of games",
					"@gamestudio.example.",
					"What are you waiting for?",
					"Get Hooked!"
			};
			
			drawBackground(g);
			// draw title
			g.drawImage(game.menuTitle, game.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
			
			// The heading reuses the main menu's About label.
			game.blackFont.drawString(g, mainMenuItems[4], game.screenWidth >> 1, 90, Graphics.TOP | Graphics.HCENTER);
			
			game.drawVisibleItems(g, game.labels, game.cursor);

			drawBackButton(g);

			break;

		case 99: // pause menu
			drawBackground(g);
			// draw title
			g.drawImage(game.menuTitle, game.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
			drawMenu(g, this.pauseMenuItems, game.selectedItem);

			break;

		case 101:

			drawBackground(g);
			// draw title
			g.drawImage(game.menuTitle, game.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);

			game.blackFont.drawString(g, "Score Saved", game.screenWidth >> 1, game.screenHeight / 2 - 5, Graphics.VCENTER | Graphics.HCENTER);

			drawBackButton(g);
			break;
			
			case 888:
				try {
					// The bonus player is created once and kept on the game; a failure leaves it
					// null and is ignored.
					if (game.player == null) {
						InputStream is = this.getClass().getResourceAsStream("/bonus.mid");
						game.player = Manager.createPlayer(is, "audio/midi");
						game.player.prefetch();
						game.player.realize();			
					}
				} catch (Exception e1) {
					
				}
					
				// menuState resets to 0 before switching, so this canvas next shows the intro
				// state.
				game.paused = true;
				game.screenState = 2;
				game.selectedItem = 0;
				System.out.println("menu to game" + false);
				BeachBall.menuState = 0;
				
				// The display changes to the game's gameCanvas from inside paint.
				game.display.setCurrent(game.gameCanvas);
				
			break;
			
			case 1111:
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				g.drawImage(game.soundIcon, game.screenWidth / 2, game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
				
				g.setColor(0x000000);
				g.fillRect(0, game.screenHeight - 30, game.screenWidth, 30);
				// Star answers Yes and pound No; keyPressed honours them only in this state.
				game.boldWhiteFont.drawString(g, "No(#)", game.screenWidth - 5, game.screenHeight - 20 - 8, Graphics.RIGHT | Graphics.TOP);
				game.boldWhiteFont.drawString(g, "Yes(*)", 5, game.screenHeight - 20 - 8, Graphics.LEFT | Graphics.TOP);
				
				break;
			
			case 111:
				
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				g.drawImage(game.loadingImage, game.screenWidth / 2, game.screenHeight / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);

				// Progress bar
				g.setColor(0x000000); // Black color for the border
				// The 122 by 9 border surrounds a bar that grows to 120 pixels.
				g.drawRect(game.screenWidth / 2 - 61, game.screenHeight - 51, 122, 9);
				
				g.setColor(0xFF0000); // Red color for the progress
				g.fillRect(game.screenWidth / 2 - 60, game.screenHeight - 50, game.frameTick, 8);
				
				// Bars of 0, 6, ... 120 are drawn over 21 paints; then frameTick reaches 126, the
				// sound prompt follows and frameTick resets.
				game.frameTick += 6;
				if (game.frameTick > 120) {
					game.screenState = 0;
					BeachBall.menuState = 1111;
					game.frameTick = 0;
					
				}
						
				break;
			
			case 999:
				// Nothing is drawn; the pause menu appears on the next paint.
				BeachBall.menuState = 99;
				
				break;

		default:

		}
	}

	private void drawBackButton(Graphics g) {
		g.drawImage(game.button1Image, game.screenWidth >> 1, game.screenHeight - 60, Graphics.TOP | Graphics.HCENTER);
		game.blackFont.drawString(g, "Back", game.screenWidth >> 1, game.screenHeight - 55, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Key pressed event.
	 * 
	 * @param keyCode int
	 */
	public final void keyPressed(int keyCode) {
		// Raw codes -5, -6, -7, -1 and -2 are handled exactly like KEY_NUM5, KEY_STAR, KEY_POUND,
		// KEY_NUM2 and KEY_NUM8.
		switch (keyCode) {
		case -5:
		case Canvas.KEY_NUM5:
			
			switch (BeachBall.menuState) {
			
			case 0:
				
				// Leaving the intro resets frameTick and opens the main menu.
				game.frameTick = 0;
				BeachBall.menuState = 1;
				break;
			
			case 1:
				// cursor resets before any item so a text screen starts at its first line.
				game.cursor = 0;
				switch (game.selectedItem) {
				case 0:
					// start game
					try {
						game.introPlayer.stop();
					} catch (Exception e){
						
					}
					// Start game clears all 36 cell timers and effects, sets score 15 and level 1,
					// reloads tips and reshuffles the board; state 888 switches canvases on the
					// next paint.
					for (int i=0; i<36; i++) {
						game.cellTimers[i] = 0;
						game.gameCanvas.kissEffects[i] = null;
					}				
					
					game.comboBonusTicks = 0;
					
					game.gameCanvas.tipIndex = 0;
					game.gameCanvas.level = 1;
					game.gameCanvas.loadTips();		

					game.gameCanvas.score = 15;
					game.gameScreen = -1;
				
					game.randomizeBoard();
					game.started = false;

					BeachBall.menuState = 888;
					
					break;
				case 1:
					BeachBall.menuState = 11;
					game.labels = new String[]{
							"You start with 15 chances to kiss.",
							"Kiss those luscious lips till they",
							"burst with love. Create combos to",
							"earn more kissing chances.",
							"Get 5 bonus kissing chances for each",
							"level cleared. How many levels can",
							"you clear?"
					};
					break;
				case 2:
					
					// soundMode 0 plays the intro; the label names the mode a further press
					// switches to, so turning sound off shows Sound On.
					if (game.soundMode == 0){
						mainMenuItems[2] = "Sound On";
						game.soundMode = 1;
						try {
							game.introPlayer.stop();
						} catch (Exception e) {					
						}
					} else if (game.soundMode == 1){
						mainMenuItems[2] = "Sound Off";
						game.soundMode = 0;				
						
						try {
							// Turning sound on builds a new intro player from the resource and
							// starts it.
							InputStream is = this.getClass().getResourceAsStream("/intro.mid");
							game.introPlayer = Manager.createPlayer(is, "audio/midi");
							game.introPlayer.prefetch();
							game.introPlayer.realize();
							game.introPlayer.start();
						} catch (Exception e) {
							
						}	
					}
					
					break;
				case 3:					
					BeachBall.menuState = 13;
					break;
				case 4:
					BeachBall.menuState = 14;
					break;
				case 5:
					game.quit();
					break;
				}
				break;					
				
			case 11:
			// Select on instructions, top score or about returns to the main menu.
			case 13:
			case 14:
				BeachBall.menuState = 1;
				break;
				
			case 99:
				switch (game.selectedItem) {
				case 0:
					BeachBall.menuState = 100;
					break;
				case 1:
					game.selectedItem = 0;
					// Continue sets gameScreen 0, where new games use -1, then switches through
					// 888.
					game.gameScreen = 0;
					BeachBall.menuState = 888;
					break;
				case 2:
					// new game
					for (int i=0; i<36; i++) {
						// New game repeats the start-game reset without stopping the intro.
						game.cellTimers[i] = 0;
						game.gameCanvas.kissEffects[i] = null;
					}
					
					game.randomizeBoard();
					game.gameCanvas.tipIndex = 0;
					game.gameScreen = -1;
					game.gameCanvas.level = 1;
					game.gameCanvas.loadTips();
					game.gameCanvas.score = 15;
					game.comboBonusTicks = 0;
					
					BeachBall.menuState = 888;
					break;
				case 3:
					game.selectedItem = 0;
					
					BeachBall.menuState = 1;
					
					// The sound label is restored from soundMode, and the intro restarts when
					// soundMode is 0.
					if (game.soundMode == 0){
						mainMenuItems[2] = "Sound Off";
						try {
							InputStream is = this.getClass().getResourceAsStream("/intro.mid");
							game.introPlayer = Manager.createPlayer(is, "audio/midi");
							game.introPlayer.prefetch();
							game.introPlayer.realize();
							game.introPlayer.start();
						} catch (Exception e) {
							
						}	
					} else if (game.soundMode == 1){
						mainMenuItems[2] = "Sound On";	
					}
					
					break;
				case 4:
					game.quit();
					break;
				}				
				break;
			case 100: // save score and quit
				// 101 shows the saved message; the next select returns to the main menu.
				BeachBall.menuState = 101;
				break;
			
			case 101:
				BeachBall.menuState = 1;		
				
				break;
			}
			break;
		case -6:
		case Canvas.KEY_STAR:
			
				// Star and pound act only on the sound prompt, choosing soundMode 0 or 1 and
				// moving to the intro.
				if (BeachBall.menuState == 1111) {
					game.soundMode = 0;
					mainMenuItems[2] = "Sound Off";
					BeachBall.menuState = 0;
				} 

			break;
		case -7:
		case Canvas.KEY_POUND:
			
			if (BeachBall.menuState == 1111) {
				game.soundMode = 1;
				mainMenuItems[2] = "Sound On";
				BeachBall.menuState = 0;
			}
			
			break;
		case -1:
		case Canvas.KEY_NUM2:
			switch (BeachBall.menuState) {
			case 1:
				if (game.selectedItem <= 0) {
					// Up from the first row wraps to the last: with six main items, 0 becomes 5.
					game.selectedItem = mainMenuItems.length - 1 + game.selectedItem;
				} else {
					game.selectedItem--;
				}
				break;				
			case 99:
				if (game.selectedItem <= 0) {
					game.selectedItem = pauseMenuItems.length - 1 + game.selectedItem;
				} else {
					game.selectedItem--;
				}
				break;			
			case 100: // save score and quit 
				// In state 100 up and down move cursor instead of the selection.
				if (game.cursor > 0) {
					game.cursor--;				
				}
				break;
				
			}
			break;
		case -2:
		case Canvas.KEY_NUM8:
			switch (BeachBall.menuState) {
			case 1:
				if (game.selectedItem >= mainMenuItems.length - 1) {
					game.selectedItem = 0;
				} else {
					game.selectedItem++;
				}
				break;
			
			case 99:
				if (game.selectedItem >= pauseMenuItems.length - 1) {
					game.selectedItem = 0;
				} else {
					game.selectedItem++;
				}
				break;
				
			case 100: // save score and quit 				
				// cursor stops at labels.length - 3; with seven labels it goes no further than 4.
				if (game.cursor < game.labels.length - 3) {
					game.cursor++;
				}
				break;	
			}
			break;
		}		
		
		// Every key, handled or not, triggers a repaint.
		repaint();
	}

	private void drawBackground(Graphics g) {
		// The black fill shows wherever the background image does not reach.
		g.setColor(0x000000);
		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
		g.drawImage(game.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);	
	}
	
	private void drawMenu(Graphics g, String[] items, int selected){
		for (int i=0; i<items.length; i++){
			// The main menu starts rows at buttonY, other menus 20 pixels lower; the selected row
			// uses button1Image and the bold font, the rest button and the white font.
			if (BeachBall.menuState == 1){
				if (i == selected){
					g.drawImage(game.button1Image, game.screenWidth >> 1, game.buttonY + (i * game.buttonSpacing), Graphics.TOP | Graphics.HCENTER);
					game.boldWhiteFont.drawString(g, items[i], game.screenWidth >> 1, game.buttonY + (i * game.buttonSpacing), Graphics.TOP | Graphics.HCENTER);
				} else {
					g.drawImage(game.button, game.screenWidth >> 1, game.buttonY + (i * game.buttonSpacing), Graphics.TOP | Graphics.HCENTER);
					game.whiteFont.drawString(g, items[i], game.screenWidth >> 1, game.buttonY + (i * game.buttonSpacing), Graphics.TOP | Graphics.HCENTER);				
				}
			
			} else{
				if (i == selected){
					g.drawImage(game.button1Image, game.screenWidth >> 1, game.buttonY + 20 + (i * game.buttonSpacing), Graphics.TOP | Graphics.HCENTER);
					game.boldWhiteFont.drawString(g, items[i], game.screenWidth >> 1, game.buttonY + 20 + (i * game.buttonSpacing), Graphics.TOP | Graphics.HCENTER);
				} else {
					g.drawImage(game.button, game.screenWidth >> 1, game.buttonY + 20 + (i * game.buttonSpacing), Graphics.TOP | Graphics.HCENTER);
					game.whiteFont.drawString(g, items[i], game.screenWidth >> 1, game.buttonY + 20 + (i * game.buttonSpacing), Graphics.TOP | Graphics.HCENTER);				
				}	
			}
			
		}		
	}
	
}
