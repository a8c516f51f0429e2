/*
 * A MIDlet that loads its fonts, images, keypad art and intro music in one pass. It restores a
 * five-entry high-score table and three setting strings from one delimited record, and fills a 6x6
 * board with random values. A background thread then repaints either the menu canvas or the game
 * canvas about every 80 ms, choosing by screenState. Both canvases are built with a reference to
 * this object. startApp sets the initial menu and screen state and shows the menu canvas.
 * saveScore hands the game canvas score to ScoreStore.
 */
package project;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class BeachBall extends MIDlet implements Runnable{   
    GameCanvas menuCanvas;
    KissGameCanvas gameCanvas;
    // the current display object
    Display display = null; 
    int auxCounter;
    int screenWidth;
    int screenHeight;
    int flag;
    private Thread gameThread;
    BitmapFont whiteFont;
    BitmapFont boldWhiteFont;
    BitmapFont blackFont;
    //the state of the menues
    public static int menuState;
    byte soundMode;   
    // music
    Player introPlayer;
    Player player;
    int cursor;
    private String[] playerNames;    
    int[] playerScores;
    String firstSetting;
    String secondSetting;
    String thirdSetting;
    int selectedItem;
    boolean firstToggle;
    boolean secondToggle;
    boolean paused;
    boolean infoScreenEnabled;
    boolean touchDown, lipsLeft, kissesFlying, started;
    int touchedKeyCode, frameTick, gameScreen, pendingState;
    /**
     * Picks the canvas that run() repaints: -1, 0 and 1 repaint the menu canvas, 2 repaints the
     * game canvas, and any other value repaints nothing.
     */
    int screenState;
    int touchedKey;
    int comboBonusTicks;
    int listTop;
    int rowHeight;
    int buttonY;
    int dragStart;    
    int buttonSpacing;
    /**
     * Holds values 0 to 4, written by randomizeBoard at the end of construction.
     */
    int [][] board;
    /**
     * Sized to one slot per board cell, 6 * 6 = 36.
     */
    int [] cellTimers;
    Random random;
    String[] labels;
    Image[] lipsFrames;
    Image menuBackground;
    Image soundIcon;
    Image[] kissFrames;
    Image background;
    Image focusPane;
    Image manImage;
    Image roundImage;
    Image textBox;
    Image[] burstFrames;
    Image comboBonusImage;
    Image saveScoreImage;
    Image gameOverImage;  
    Image loadingImage;
    Image introBackground;
    Image menuTitle;
    
    private Image downImage;
    private Image upImage;

    Image[] digitImages;
    Image[] largeDigitImages;
    Image scoreTextBox;
    Image scoreBackground;
    Image levelUpText;
    Image button;
    Image button1Image;
    int auxX;
    int auxY;
    int[] keyX;
    int[] keyY;
    int[] keyWidth;
    boolean buttonFlag;
    Image[] keypadOnImages;
    Image[] keypadOffImages;
    
    public BeachBall() {
        
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        soundMode = 1;
        player = null;
        cursor = 0;
        paused = false;
        comboBonusTicks = 0;
        listTop = 130;
        rowHeight = 20;
        buttonY = 95;
        dragStart = 0;
        buttonSpacing = 38;
        board = new int[6][6];
        cellTimers = new int[6 * 6];
        random = new Random();
        // keyX, keyY and keyWidth are parallel arrays with 17 entries, matching the 17 keypad
        // image pairs by index. Each row spans the 360-pixel width: at y 360 there are three keys
        // of 90, 180 and 90; at y 430 there are four keys of 90; at y 500 and y 570 there are five
        // keys of 72 each.
        keyX = new int[] { 0, 90, 270, 0, 90, 180, 270, 0, 72, 144, 216,
                           288, 0, 72, 144, 216, 288 };
        keyY = new int[] { 360, 360, 360, 430, 430, 430, 430, 500, 500,
                           500, 500, 500, 570, 570, 570, 570, 570 };
        keyWidth = new int[] { 90, 180, 90, 90, 90, 90, 90, 72, 72, 72,
                               72, 72, 72, 72, 72, 72, 72 };

        keypadOnImages = new Image[17];
        keypadOffImages = new Image[17];
        new Bootstrap();
        infoScreenEnabled = false;

        this.screenWidth = 360;
        this.screenHeight = 360;

        menuCanvas = new GameCanvas(this);
        gameCanvas = new KissGameCanvas(this);
        menuCanvas.setFullScreenMode(true);
        gameCanvas.setFullScreenMode(true);
        // The thread starts before the later arrays are allocated and before any display is set.
        // Until startApp runs, screenState keeps its default of 0, so run() already routes
        // repaints to the menu canvas.
        gameThread = new Thread(this);
        gameThread.start();
        
        playerNames = new String[ 5 ];
        playerScores = new int[ 5 ];
        lipsFrames = new Image[7];
        kissFrames = new Image[4];
        digitImages = new Image[10];
        
        try
        {
            // Every load below shares one try block. An IOException or MediaException at any step
            // skips all the loads after it and leaves those images, fonts or the player null.
            introPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/intro.mid"), "audio/midi");
            introPlayer.prefetch();
            introPlayer.realize();

            whiteFont = BitmapFont.create("/16White.fnt", 16);
            boldWhiteFont = BitmapFont.create("/16bWhite.fnt", 16);
            blackFont = BitmapFont.create("/16Black.fnt", 16);
            BitmapFont.create("/12.fnt", 12);

            Image.createImage("/text/menu1.png");
            Image.createImage("/text/menu2.png");
            Image.createImage("/text/help1.png");
            Image.createImage("/text/help2.png");

            // Index crtKey maps to file number crtKey + 1. The "_1" file is the pressed (on) image
            // and the "_0" file the released (off) image.
            for (int crtKey = 0; crtKey < keypadOnImages.length; crtKey++)
            {
                keypadOnImages[crtKey] = Image.createImage("/keypad/keypad_" +
                                                     (crtKey + 1)  + "_1.png");
                keypadOffImages[crtKey] = Image.createImage("/keypad/keypad_" +
                                                     (crtKey + 1)  + "_0.png");
            }
            
            for (int i=0; i<4; i++)
               kissFrames[i]=Image.createImage("/fire" + (i+1) + ".png");
            
            for (int i=0; i<7; i++)
               lipsFrames[i]=Image.createImage("/sumo" + (i+1) + ".png");
            
            for (int i=0; i<10; i++)
              digitImages[i]=Image.createImage("/numbers/" + i + ".png");
            
            menuBackground = Image.createImage("/menubg.png");
            soundIcon = Image.createImage("/sound.png");
            downImage = Image.createImage("/arrowd.png");           
            upImage = Image.createImage("/arrowu.png"); 
            Image.createImage("/numbers/x.png"); 
            loadingImage = Image.createImage("/loading.png");
            background = Image.createImage("/bg.png");
            focusPane = Image.createImage("/focuspane.png");
            manImage = Image.createImage("/man.png"); 
            roundImage = Image.createImage("/man2.png");
            textBox = Image.createImage("/textbox.png");            
            burstFrames = new Image[2];
            burstFrames[0] = Image.createImage("/burst0.png");
            burstFrames[1] = Image.createImage("/burst1.png");
            Image.createImage("/box.png");
            comboBonusImage = Image.createImage("/combo_bonus.png");
            saveScoreImage = Image.createImage("/savescore.png");
            gameOverImage = Image.createImage("/gameover_LOSE.png");            
            introBackground = Image.createImage("/intro_bg.png");
            menuTitle = Image.createImage("/menu_title.png");
            
            button1Image = Image.createImage("/btn1.png");
            button = Image.createImage("/btn.png");
            
            largeDigitImages=new Image[10];
            for (int i=0; i<10; i++)
              largeDigitImages[i]=Image.createImage("/numbers/l" + i + ".png");
            scoreTextBox = Image.createImage("/numbers/sc_textbox.png");
            scoreBackground = Image.createImage("/numbers/scbg.png");
            levelUpText = Image.createImage("/numbers/txt_levelup.png");
            
        }
        catch (IOException e) {e.printStackTrace();
        }
        catch (MediaException ex) {ex.printStackTrace();
        }


        // attempt to load the high score information
        ScoreStore.load();
        // Each field runs from just past one delimiter to the first occurrence of the next, found
        // with indexOf. So names must not contain any delimiter character. A missing delimiter
        // makes indexOf return -1, so substring throws. A non-numeric score makes parseInt throw.
        // Either exception is caught below, and every field after the failure keeps its default of
        // null or 0. Example: a record starting "ann@120/bob*" gives playerNames[0] = "ann",
        // playerScores[0] = 120 and playerNames[1] = "bob".
        if((ScoreStore.state!=null) && !ScoreStore.state.equals(""))
        {
            try
            {
                // the stored record separates its fields with
                // '@', '/', '*', '~', '^', '(', ')', '!', '#', '%', '&', '$' and '+'
                //get playerNames[0] 
                int pos=0;
                playerNames[0] = ScoreStore.state.substring(pos, ScoreStore.state.indexOf('@'));

                //get playerScores[0]
                pos=ScoreStore.state.indexOf('@')+1;
                String crtScore = ScoreStore.state.substring (pos, ScoreStore.state.indexOf('/'));
                playerScores[0] = Integer.parseInt(crtScore);

                //get playerNames[1]
                pos=ScoreStore.state.indexOf('/')+1;
                playerNames[1] = ScoreStore.state.substring(pos, ScoreStore.state.indexOf('*'));           

                //get playerScores[1]
                pos=ScoreStore.state.indexOf('*')+1;
                crtScore = ScoreStore.state.substring (pos, ScoreStore.state.indexOf('~'));
                playerScores[1] = Integer.parseInt(crtScore);                

                //get playerNames[2]
                pos=ScoreStore.state.indexOf('~')+1;
                playerNames[2] = ScoreStore.state.substring(pos, ScoreStore.state.indexOf('^'));
                //get playerScores[2]
                pos=ScoreStore.state.indexOf('^')+1;
                crtScore = ScoreStore.state.substring (pos, ScoreStore.state.indexOf('('));
                playerScores[2] = Integer.parseInt(crtScore);

                //get playerNames[3]
                pos=ScoreStore.state.indexOf('(')+1;
                playerNames[3] = ScoreStore.state.substring (pos, ScoreStore.state.indexOf(')'));
                //get playerScores[3]
                pos=ScoreStore.state.indexOf(')')+1;
                crtScore = ScoreStore.state.substring (pos, ScoreStore.state.indexOf('!'));
                playerScores[3] = Integer.parseInt(crtScore);

                //get playerNames[4]
                pos=ScoreStore.state.indexOf('!')+1;
                playerNames[4] = ScoreStore.state.substring (pos, ScoreStore.state.indexOf('#'));
                //get playerScores[4]
                pos=ScoreStore.state.indexOf('#')+1;
                crtScore = ScoreStore.state.substring (pos, ScoreStore.state.indexOf('%'));
                playerScores[4] = Integer.parseInt(crtScore);                                
                // The three setting strings follow the fifth score, bounded by '%', '&', '$' and
                // '+'.
                pos=ScoreStore.state.indexOf('%')+1;
                firstSetting = ScoreStore.state.substring (pos, ScoreStore.state.indexOf('&'));
                pos=ScoreStore.state.indexOf('&')+1;
                secondSetting = ScoreStore.state.substring (pos, ScoreStore.state.indexOf('$'));
                pos=ScoreStore.state.indexOf('$')+1;
                thirdSetting = ScoreStore.state.substring (pos, ScoreStore.state.indexOf('+'));
                System.out.println("playerNames[0] = "+playerNames[0]);
            }
            catch (Exception ex)
            {
                System.out.println(ex);
                System.out.println("xxxxxxxxxxxx");
            }
       }
       // Runs whether or not the stored record was found or parsed.
       randomizeBoard();
      }
     
    
    /**
     * Each call resets the touched key, menu state, screen state and selection. The display is
     * looked up and the menu canvas is made current only on the first call, while display is still
     * null.
     */
    public void startApp() 
    {
        touchedKey = 0;

        menuState = 111;
        screenState = -1;
        selectedItem = -1;

        if(display == null) {
            display = Display.getDisplay(this);
            display.setCurrent(menuCanvas);
        }
    }

    public void pauseApp() { }

    public void destroyApp(boolean unconditional) 
    {

    }


    /**
     * Clears the thread field, runs destroyApp, then tells the platform that the MIDlet has ended.
     */
    public final void quit() 
    {
        gameThread = null;
        destroyApp(true);
        notifyDestroyed();
    }


     /**
      * Draws at most 8 rows, starting at index scroll. Rows are centred at screenWidth / 2 (180)
      * and spaced 14 px apart from y = 130. Rows whose index falls outside the array are skipped,
      * so scroll may be negative or run past the end.
      */
     final void drawVisibleItems(Graphics g, String[] items, 
      int scroll) 
    {
         int visibleItems = 8;

         for (int i = 0; i < visibleItems; ++i) {
           if ((i + scroll) >= 0 && (i + scroll) < items.length) {
                int x = screenWidth >> 1; int y = 130 + i * 14;
                String text = items[i + scroll];

                g.setColor(255, 255, 255);
                blackFont.drawString(g,text,x,y,Graphics.HCENTER|Graphics.TOP);
           }
         }
         // Arrows appear only for lists of 8 or more items. With 10 items, scroll 0 shows only the
         // down arrow, and scroll 3 or more (10 - 7) shows only the up arrow. Scroll 1 or 2 shows
         // both unless menuState is 14. With exactly 8 items at scroll 0, neither of the first two
         // cases holds, so both arrows are drawn unless menuState is 14.
         if (items.length >= 8)
         {
           if (scroll == 0 && items.length > 8)
             g.drawImage(downImage,90,230,Graphics.HCENTER|Graphics.TOP);
           else
           if (scroll >= items.length - 7)
             g.drawImage(upImage,90,223,Graphics.HCENTER|Graphics.TOP);
           else if (menuState != 14)
           {
             g.drawImage(upImage,90,223,Graphics.HCENTER|Graphics.TOP);
             g.drawImage(downImage,90,230,Graphics.HCENTER|Graphics.TOP);
           }
         }
   }

    /**
     * Runs for the life of the thread, since the loop has no exit condition. Each pass asks one
     * canvas to repaint and then sleeps.
     */
    public void run()
    {
      while(true) 
      {
        switch (screenState)
        {
          case -1:
          case 0:
          case 1:
              menuCanvas.repaint();      	  
              break;
          case 2:
              gameCanvas.repaint();
              break;
          default:break;
        }
        try {
	   // An 80 ms sleep gives about 12.5 repaint requests per second. An exception here is printed
	   // and the loop continues.
	   Thread.sleep(80);   // 12 FPS
        }catch (Exception e) {e.printStackTrace();
        }
        
      }
    }
    
    
   /**
    * Overwrites every one of the 36 cells. r lies in 0 to 12 and is bucketed into weighted values:
    * 0, 1 and 2 each take three of the 13 outcomes (3/13), while 3 and 4 each take two (2/13).
    * Example: r = 10 stores 3.
    */
   public final void randomizeBoard()
   {
     int r;
     
     for (int i = 0; i < 6; i++)
       for (int j = 0; j < 6; j++)
       {
         r = Math.abs(random.nextInt()) % 13;
         switch (r)
         {
           case 0:
           case 1:
           case 2:
           board[i][j] = 0;
           break;
           case 3:
           case 4:
           case 5:
           board[i][j] = 1;
           break;
           case 6:
           case 7:
           case 8:
           board[i][j] = 2;
           break;
           case 9:
           case 10:
           board[i][j] = 3;
           break;
           case 11:
           case 12:
           board[i][j] = 4;
           break;
         }
       }
   }

  /**
   * Passes the game canvas's current score and the MIDlet to a new ScoreStore. The created object
   * is not kept.
   */
  static void saveScore(BeachBall game)
  {
    new ScoreStore(game.gameCanvas.score,game);
  }
}
