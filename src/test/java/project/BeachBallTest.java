/*
 * Drives the BeachBall MIDlet end to end inside a headless emulator, launched once and held in a
 * static field that every test shares. Tests steer it the way a player would, by calling key and
 * pointer handlers on its canvases, and also set its fields directly to reach a wanted situation.
 * toMenu and toBoard first move the shared instance to a known menu state or playing board,
 * because tests share the instance and its static menu state and JUnit fixes no order. Since the
 * game advances asynchronously, results are polled with waitFor, and screens are checked by
 * painting a canvas into an offscreen image and reading pixels.
 */
package project;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * One test a job of ../shared/jobs.md, then the rules they rest on. The MIDlet runs in
 * MicroEmulator's headless host (memory record store), driven through its canvases as a player does.
 */
public class BeachBallTest {

    /**
     * The one running MIDlet; start() reassigns it whenever a test relaunches the game.
     */
    private static BeachBall game;

    /**
     * Also called directly by tests that destroy the MIDlet or check the launch sequence, so that
     * later tests still find a live instance.
     */
    @BeforeClass
    public static void start() {
        // The system class loader lets the cast below see the same BeachBall class the test was
        // compiled against; the 360 by 640 device size matches the images frame() paints into.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "360", "640", "project.BeachBall"});
        game = (BeachBall) MIDletBridge.getCurrentMIDlet();
    }

    @Test
    public void startShowsFillingLoadingBarThenSoundPrompt() throws Exception {
        // Relaunching resets the sequence so the state at launch can be observed, whatever earlier
        // tests left behind.
        start();
        assertEquals(111, BeachBall.menuState);
        // Waiting for 60 ticks gives the bar time to fill, so its left end, about 59 pixels left
        // of centre and 47 above the bottom, should already be painted red.
        waitFor(() -> game.frameTick >= 60);
        assertEquals(0xFF0000, pixel(frame(game.menuCanvas), game.screenWidth / 2 - 59, game.screenHeight - 47));
        waitFor(() -> BeachBall.menuState == 1111);
    }

    @Test
    public void soundPromptAndMenuItemSwitchMusicAndLabel() throws Exception {
        toMenu(1111);
        game.menuCanvas.keyPressed(Canvas.KEY_STAR);
        // The label names the action the item would take, so "Sound Off" means the music is now
        // on.
        assertEquals("Sound Off", soundItem());
        waitFor(() -> game.introPlayer.getState() == Player.STARTED);

        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        // Index 2 is the sound item, the same slot soundItem() reads.
        game.selectedItem = 2;
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals("Sound On", soundItem());
        assertNotEquals(Player.STARTED, game.introPlayer.getState());
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals("Sound Off", soundItem());
        assertEquals(Player.STARTED, game.introPlayer.getState());

        // Leaving the pause menu by item 3 back to the main menu must keep the sound setting, so
        // the label still reads "Sound Off" and toggles from there.
        toMenu(99);
        game.selectedItem = 3;
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, BeachBall.menuState);
        assertEquals("Sound Off", soundItem());
        game.selectedItem = 2;
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals("Sound On", soundItem());

        toMenu(1111);
        game.menuCanvas.keyPressed(Canvas.KEY_POUND);
        assertEquals("Sound On", soundItem());
        // The sleep gives a player that might have been started time to reach STARTED, so the
        // negative check means something.
        Thread.sleep(300);
        assertNotEquals(Player.STARTED, game.introPlayer.getState());
    }

    @Test
    public void mainMenuHighlightWrapsAtBothEnds() throws Exception {
        toMenu(0);
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, BeachBall.menuState);
        // From index 0, up wraps to the highest index 5 and down from 5 wraps back to 0.
        game.selectedItem = 0;
        game.menuCanvas.keyPressed(Canvas.KEY_NUM2);
        assertEquals(5, game.selectedItem);
        game.menuCanvas.keyPressed(Canvas.KEY_NUM8);
        assertEquals(0, game.selectedItem);
    }

    @Test
    public void instructionsShowTheirLinesAndGoBack() throws Exception {
        openMainMenuItem(1, 11);
        assertEquals("You start with 15 chances to kiss.", game.labels[0]);
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, BeachBall.menuState);
    }

    @Test
    public void topScoreDrawsFiveRowsAndGoesBack() throws Exception {
        openMainMenuItem(3, 13);
        // Row index 4 is the fifth and last score row; x 30 and 2 pixels below the row top sample
        // a point the test expects to be this green.
        assertEquals(0x3DA000, pixel(frame(game.menuCanvas), 30, game.listTop + 4 * game.rowHeight + 2));
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, BeachBall.menuState);
    }

    @Test
    public void aboutShowsItsLinesAndGoesBack() throws Exception {
        openMainMenuItem(4, 14);
        // Painting one frame first makes the canvas fill labels for this screen before the first
        // line is compared.
        frame(game.menuCanvas);
        assertEquals("Did you know that Fugu is a", game.labels[0]);
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, BeachBall.menuState);
    }

    @Test
    public void exitInMainOrPauseMenuEndsTheMidlet() throws Exception {
        toMenu(1);
        game.selectedItem = 5;
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        // MIDlet keeps its own private flag, read here by reflection, that records the MIDlet was
        // destroyed.
        assertTrue(field(MIDlet.class, "destroyed").getBoolean(game));
        start();
        toMenu(99);
        game.selectedItem = 4;
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        assertTrue(field(MIDlet.class, "destroyed").getBoolean(game));
        start();
    }

    @Test
    public void startGameShowsLevelIntroWithTipsThenPlay() throws Exception {
        // Setting level 4 and no chances first proves that starting a game resets both, to level 1
        // and 15 chances.
        game.gameCanvas.level = 4;
        game.gameCanvas.score = 0;
        toMenu(1);
        game.selectedItem = 0;
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        waitFor(() -> game.screenState == 2);
        // Screen -1 is the level intro; one select press moves it to 0, the playing board.
        assertEquals(-1, game.gameScreen);
        assertEquals(15, game.gameCanvas.score);
        assertEquals(1, game.gameCanvas.level);
        assertEquals("Too shy to make", game.labels[0]);
        // Tip lines appear on the intro over time, so the test waits until the third tip is among
        // the labels.
        waitFor(() -> Arrays.asList(game.labels).contains(((String[]) field(KissGameCanvas.class, "tipLines").get(game.gameCanvas))[2]));
        game.gameCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(0, game.gameScreen);
    }

    @Test
    public void playCursorWrapsAndKissUsesAChanceToGrowLips() throws Exception {
        // Only the bottom right cell holds lips; the cursor starts at the top left from toBoard.
        toBoard(new int[][] {{0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 1}});
        // Left from column 0 wraps to column 5 and up from row 0 wraps to row 5, so the kiss lands
        // on [5][5] and grows it from 1 to 2, using one of 15 chances.
        game.gameCanvas.keyPressed(Canvas.KEY_NUM4);
        game.gameCanvas.keyPressed(Canvas.KEY_NUM2);
        game.gameCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(2, game.board[5][5]);
        assertEquals(14, game.gameCanvas.score);
        // Right and down wrap back to [0][0], where a kiss on an empty cell puts new lips of size
        // 1.
        game.gameCanvas.keyPressed(Canvas.KEY_NUM6);
        game.gameCanvas.keyPressed(Canvas.KEY_NUM8);
        game.gameCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, game.board[0][0]);
    }

    @Test
    public void burstKissesGrowOrBurstNextLipsAndFourBurstsGiveAChance() throws Exception {
        // Kissing the first 4 in row 0 sets off a chain through the row, and a flying kiss reaches
        // the 1 three rows down.
        toBoard(new int[][] {{4, 4, 4, 4, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                {1, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}});
        game.gameCanvas.keyPressed(Canvas.KEY_NUM5);
        waitFor(() -> game.comboBonusTicks > 0);
        waitFor(() -> Arrays.asList(game.gameCanvas.kissEffects).stream().allMatch(k -> k == null));
        assertEquals("[0, 0, 0, 0, 0, 0]", Arrays.toString(game.board[0]));
        assertEquals(2, game.board[3][0]);
        // One chance is spent on the kiss and four bursts give one back: 15 - 1 + 1 = 15.
        assertEquals(15, game.gameCanvas.score);
    }

    @Test
    public void noKissWhileKissesFly() throws Exception {
        toBoard(new int[][] {{4, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 1}});
        game.gameCanvas.keyPressed(Canvas.KEY_NUM5);
        waitFor(() -> game.kissesFlying);
        // This second press comes while kisses are still in flight, so it must neither spend a
        // chance (score stays 14) nor touch the now empty cell.
        game.gameCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(14, game.gameCanvas.score);
        assertEquals(0, game.board[0][0]);
    }

    @Test
    public void pauseTogglesWithPound() throws Exception {
        toBoard(null);
        game.gameCanvas.keyPressed(Canvas.KEY_POUND);
        assertTrue(game.paused);
        game.gameCanvas.keyPressed(Canvas.KEY_POUND);
        assertFalse(game.paused);
    }

    @Test
    public void clearedBoardLevelsUpWithFiveMoreChancesAndNewBoard() throws Exception {
        // An all-empty board counts as cleared, so screen 1 should appear without any move.
        toBoard(new int[6][6]);
        waitFor(() -> game.gameScreen == 1);
        int chances = game.gameCanvas.score;
        game.gameCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(2, game.gameCanvas.level);
        assertEquals(chances + 5, game.gameCanvas.score);
        assertEquals(-1, game.gameScreen);
        // The new level must deal a fresh board and a different intro text from level 1.
        assertNotEquals(Arrays.deepToString(new int[6][6]), Arrays.deepToString(game.board));
        assertNotEquals("Too shy to make", game.labels[0]);
    }

    @Test
    public void noChancesLeftIsGameOverThenMainMenu() throws Exception {
        toBoard(null);
        // Dropping chances to zero while playing should bring up screen 2.
        game.gameCanvas.score = 0;
        waitFor(() -> game.gameScreen == 2);
        game.gameCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, BeachBall.menuState);
        // The display switch back to the menu canvas takes effect later, so it is polled.
        waitFor(() -> game.display.getCurrent() == game.menuCanvas);
    }

    @Test
    public void inGameMenuWrapsContinuesAsItWasAndStartsNewGame() throws Exception {
        toBoard(null);
        String board = Arrays.deepToString(game.board);
        game.gameCanvas.keyPressed(Canvas.KEY_STAR);
        waitFor(() -> BeachBall.menuState == 99);
        // In the pause menu up from index 0 wraps to 4 and down from 4 wraps back to 0.
        game.menuCanvas.keyPressed(Canvas.KEY_NUM2);
        assertEquals(4, game.selectedItem);
        game.menuCanvas.keyPressed(Canvas.KEY_NUM8);
        assertEquals(0, game.selectedItem);
        // Item 1 resumes straight on the board (screen 0) with the board unchanged; item 2 below
        // starts over at level 1 with 15 chances and the intro.
        game.selectedItem = 1;
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        waitFor(() -> game.screenState == 2);
        assertEquals(0, game.gameScreen);
        assertEquals(board, Arrays.deepToString(game.board));

        game.gameCanvas.level = 3;
        game.gameCanvas.keyPressed(Canvas.KEY_STAR);
        waitFor(() -> BeachBall.menuState == 99);
        game.selectedItem = 2;
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        waitFor(() -> game.screenState == 2);
        assertEquals(1, game.gameCanvas.level);
        assertEquals(15, game.gameCanvas.score);
        assertEquals("Too shy to make", game.labels[0]);
        assertEquals(-1, game.gameScreen);
    }

    @Test
    public void saveScoreShiftsTopFiveAndWritesRecordStore() throws Exception {
        // Inserting 4 into 9, 5, 3, 1, 0 places it at index 2, shifts 3 and 1 down and drops the
        // 0, giving 9, 5, 4, 3, 1.
        game.playerScores = new int[] {9, 5, 3, 1, 0};
        toBoard(null);
        game.gameCanvas.score = 4;
        game.gameCanvas.keyPressed(Canvas.KEY_STAR);
        waitFor(() -> BeachBall.menuState == 99);
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        waitFor(() -> BeachBall.menuState == 101);
        assertArrayEquals(new int[] {9, 5, 4, 3, 1}, game.playerScores);
        RecordStore store = RecordStore.openRecordStore("_KissKiss", false);
        // The scores are kept as one UTF string in record 1 of the store.
        String saved = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
        store.closeRecordStore();
        assertEquals("1@9/2*5~3^4(4)3!5#1%&$+", saved);
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, BeachBall.menuState);
    }

    @Test
    public void firstStartWritesZeroRecordAndSavedScoresAreReadBackOnStart() throws Exception {
        // Deleting the store makes load() take the first-start path, which writes an all-zero
        // record.
        RecordStore.deleteRecordStore("_KissKiss");
        ScoreStore.load();
        assertEquals("1@0/2*0~3^0(4)0!5#0%&$+", ScoreStore.state);
        game.playerScores = new int[] {8, 0, 0, 0, 0};
        // Saving 6 goes in below the 8; a fresh BeachBall then reads the stored scores back when
        // constructed.
        new ScoreStore(6, game);
        assertArrayEquals(new int[] {8, 6, 0, 0, 0}, new BeachBall().playerScores);
    }

    @Test
    public void touchKeypadActsAsKeyAndLightsWhileHeld() throws Exception {
        toMenu(1111);
        // In the sound prompt this touch acts as a key that leaves sound off and moves on to menu
        // state 0, and while held its keypad image is drawn lit.
        game.menuCanvas.pointerPressed(45, 395);
        assertEquals(0, game.soundMode);
        assertEquals(0, BeachBall.menuState);
        assertEquals(pixel(game.keypadOnImages[0], 0, 0), pixel(frame(game.menuCanvas), 45, 395));
        // A second press while the first is still held changes nothing.
        game.menuCanvas.pointerPressed(180, 395);
        assertEquals(0, BeachBall.menuState);
        game.menuCanvas.pointerReleased(45, 395);
        assertEquals(pixel(game.keypadOffImages[0], 0, 0), pixel(frame(game.menuCanvas), 45, 395));
        // A touch outside the keypad is not taken as a key press, so touchDown stays false.
        game.menuCanvas.pointerPressed(180, 180);
        assertFalse(game.touchDown);
        assertEquals(0, BeachBall.menuState);
        toMenu(1);
        game.selectedItem = 0;
        // Each touch is released before the next, so both count as key presses and move the
        // highlight from 0 to 1.
        game.menuCanvas.pointerPressed(225, 465);
        game.menuCanvas.pointerReleased(225, 465);
        game.menuCanvas.pointerPressed(180, 465);
        game.menuCanvas.pointerReleased(180, 465);
        assertEquals(1, game.selectedItem);

        toBoard(null);
        // The same touch keypad drives the board cursor, ending at column 1.
        game.gameCanvas.pointerPressed(315, 465);
        game.gameCanvas.pointerReleased(315, 465);
        game.gameCanvas.pointerPressed(270, 465);
        game.gameCanvas.pointerReleased(270, 465);
        assertEquals(1, field(KissGameCanvas.class, "cursorCol").get(game.gameCanvas));
    }

    @Test
    public void bitmapFontDrawsAtItsAnchorsAndSkipsMissingCharacters() {
        // With LEFT|TOP the ink lies right of and below the anchor (180, 40); with RIGHT|BOTTOM it
        // lies left and above; centred, it straddles both.
        int[] leftTop = inkBox("Top", Graphics.LEFT | Graphics.TOP);
        assertTrue(leftTop[0] >= 180 && leftTop[2] >= 40);
        int[] rightBottom = inkBox("Top", Graphics.RIGHT | Graphics.BOTTOM);
        assertTrue(rightBottom[1] < 180 && rightBottom[3] < 40);
        int[] centre = inkBox("Top", Graphics.HCENTER | Graphics.VCENTER);
        assertTrue(centre[0] < 180 && centre[1] > 180 && centre[2] < 40 && centre[3] > 40);

        // The font reports a missing character on standard output, so that is captured for the
        // check and restored in finally even if the assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // The same ink box with and without the missing character shows it is skipped and
            // takes no width.
            assertArrayEquals(inkBox("AB", Graphics.LEFT | Graphics.TOP), inkBox("A\u00e9B", Graphics.LEFT | Graphics.TOP));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("cannot be found in the font"));
    }

    /**
     * Writes the screen and the static menu state directly, then shows the menu canvas and waits,
     * since setCurrent may take effect only later.
     */
    private static void toMenu(int state) throws Exception {
        game.screenState = 1;
        BeachBall.menuState = state;
        game.display.setCurrent(game.menuCanvas);
        waitFor(() -> game.display.getCurrent() == game.menuCanvas);
    }

    /**
     * Fails at once if selecting the item does not reach the expected menu state.
     */
    private static void openMainMenuItem(int item, int screen) throws Exception {
        toMenu(1);
        game.selectedItem = item;
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(screen, BeachBall.menuState);
    }

    /** Starts a game from the main menu and plays on the given board (null: the game's own) with the cursor top left. */
    private static void toBoard(int[][] board) throws Exception {
        // Starts the game by selecting item 0, then waits until the playing screen is shown and
        // not paused.
        toMenu(1);
        game.selectedItem = 0;
        game.menuCanvas.keyPressed(Canvas.KEY_NUM5);
        waitFor(() -> game.screenState == 2 && !game.paused);
        if (board != null) {
            game.board = board;
        }
        // Cursor position is private to KissGameCanvas, so it is reset through reflection.
        field(KissGameCanvas.class, "cursorCol").setInt(game.gameCanvas, 0);
        field(KissGameCanvas.class, "cursorRow").setInt(game.gameCanvas, 0);
        // This first select only leaves the level intro, moving screen -1 to 0, so no chance is
        // spent and the board stays as given.
        game.gameCanvas.keyPressed(Canvas.KEY_NUM5);
        waitFor(() -> !game.kissesFlying);
    }

    private static String soundItem() throws Exception {
        // Index 2 of the main menu items is the sound label, which changes with the sound setting.
        return ((String[]) field(GameCanvas.class, "mainMenuItems").get(game.menuCanvas))[2];
    }

    /**
     * getDeclaredField finds only fields declared by that exact class, so callers pass the class
     * that declares each field, such as MIDlet or GameCanvas.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Paints one frame of the canvas into an offscreen image the size of the device, so pixels can
     * be read without the emulator's screen.
     */
    private static Image frame(GameCanvas canvas) {
        Image image = Image.createImage(360, 640);
        canvas.paint(image.getGraphics());
        return image;
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masking drops the alpha byte so results compare against plain RGB constants.
        return rgb[0] & 0xFFFFFF;
    }

    /** Draws the text at (180, 40) and returns the box of its ink: {minX, maxX, minY, maxY}. */
    private static int[] inkBox(String text, int anchor) {
        // A new mutable MIDP image starts white, so any non-white pixel is ink.
        Image image = Image.createImage(360, 80);
        game.blackFont.drawString(image.getGraphics(), text, 180, 40, anchor);
        // Minimums start above any coordinate and maximums below, so text that draws nothing
        // leaves each minimum greater than its maximum.
        int[] box = {360, -1, 80, -1};
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 360; x++) {
                if (pixel(image, x, y) != 0xFFFFFF) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.max(box[1], x);
                    box[2] = Math.min(box[2], y);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        return box;
    }

    /**
     * Unlike a standard boolean supplier this may throw checked exceptions, so conditions can read
     * fields through reflection.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        // Polls every 20 ms and fails with "timed out waiting" after 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.holds()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
