/*
 * Saves a finished game's score by merging it into the game's five-entry high score table, turning
 * the table and three game settings into one delimited string, and writing that string as record 1
 * of a record store. It then returns the game to its menu canvas. The static load runs the other
 * way: it fills the shared static state from record 1, adding a default record when the store is
 * empty, so the constructor expects load to have run first.
 */
package project;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore {

    private BeachBall game;
    private int score;
    private static RecordStore store;
    static String state;

    public ScoreStore(int value, BeachBall beachball) {

        game = beachball;
        score = value;
        // Must run before the write below, because it rebuilds the state string that gets saved.
        insertScore();

        try {

            byte data[];
            try {
                ByteArrayOutputStream byteStream = 
                new ByteArrayOutputStream();
                DataOutputStream stream = 
                new DataOutputStream(byteStream);
                stream.writeUTF(state);
                data = byteStream.toByteArray();
                stream.close();
            } catch(IOException e) {
                // Turns the stream error into the one exception the outer catch handles, so the
                // save is dropped but the menu still appears.
                throw new RecordStoreException();
            }

            store = RecordStore.openRecordStore("_KissKiss", true);
            // Overwrites record 1, which load adds to an empty store as its first record.
            store.setRecord(1, data, 0, data.length);
            closeStore();
        } catch(RecordStoreException e) { }

        BeachBall.menuState = 101;
        game.screenState = 1;
        game.display.setCurrent(game.menuCanvas);
    }
    
    // Inserts the score into the top five, shifting lower scores down,
    // and rebuilds the serialised state string.
    private boolean insertScore() {

        boolean inserted = false;
        int carried = score;
        int lower;
        // A strict less-than keeps an equal score below its tie. For example, 50,40,30,20,10 with
        // 35 gives 50,40,35,30,20, and the 10 is pushed out.
        for(int i = 0; i < 5; i++)
            if(game.playerScores[i] < carried) {

                inserted = true;
                lower = game.playerScores[i];
                game.playerScores[i] = carried;
                carried = lower;
            }
        // Each field has its own marker, and the three settings follow the percent, ampersand and
        // dollar signs.
        state = "1@" + game.playerScores[0] +
        "/2*" + game.playerScores[1] + "~3^" +
        game.playerScores[2] + "(4)" + game.playerScores[3] +
        "!5#" + game.playerScores[4] + "%" +
        game.firstSetting + "&" + game.secondSetting + "$" +
        game.thirdSetting + "+";
        return inserted;
    }

    static void load() {

        try {

            store = RecordStore.openRecordStore("_KissKiss", true);
            byte data[];
            // An empty store gets a default zero-score record, so later saves have a record 1 to
            // overwrite.
            if(store.getNumRecords() == 0) {

                ByteArrayOutputStream byteStream = 
                new ByteArrayOutputStream();
                DataOutputStream stream = 
                new DataOutputStream(byteStream);
                try {

                    try {
                        state = "1@0/2*0~3^0(4)0!5#0%&$+";
                        stream.writeUTF(state);
                        data = byteStream.toByteArray();
                        stream.close();
                    } catch(IOException e) {
                        System.out.println(e);
                        throw new RecordStoreException();
                    }
                    store.addRecord(data, 0, data.length);
                } catch(RecordStoreException e) {
                    closeStore();
                    System.out.println(e);
                }
            } else
            if((data = store.getRecord(1)) != null)
                try {

                    ByteArrayInputStream byteStream = 
                    new ByteArrayInputStream(data);
                    DataInputStream stream = 
                    new DataInputStream(byteStream);
                    state = stream.readUTF();
                    stream.close();
                    // A stored empty string falls back to the same all-zero default.
                    if(state.equals(""))
                        state = "1@0/2*0~3^0(4)0!5#0%&$+";
                } catch(IOException e) {
                }
        } catch(RecordStoreException e) {
            System.out.println(e);
        }
        // Runs on every path out of the method, so the store is never left open between calls.
        closeStore();
    }

    private static void closeStore() {

        if(store != null) {
            try {
                store.closeRecordStore();
            } catch(RecordStoreException e) {
            }
            // Clearing the field makes a second call do nothing.
            store = null;
        }
    }
}
