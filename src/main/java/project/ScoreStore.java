package project;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore {

    private BeachBall ball;
    private int score;
    private static RecordStore store;
    static String state;

    public ScoreStore(int value, BeachBall dot) {

        ball = dot;
        score = value;
        insertScore();

        try {

            byte data[];
            try {
                ByteArrayOutputStream byteStream = 
                new ByteArrayOutputStream();
                DataOutputStream stream;
                (stream = 
                new DataOutputStream(byteStream)).writeUTF(state);
                data = byteStream.toByteArray();
                stream.close();
            } catch(IOException e) {
                throw new RecordStoreException();
            }

            (store = RecordStore.openRecordStore("_KissKiss", true)).
            setRecord(1, data, 0, data.length);
            closeStore();
        } catch(RecordStoreException e) { }

        BeachBall.menuState = 101;
        ball.screenState = 1;
        ball.display.setCurrent(ball.menuCanvas);
    }
    
    // Inserts the score into the top five, shifting lower scores down,
    // and rebuilds the serialised state string.
    private boolean insertScore() {

        boolean flag = false;
        int j = score;
        int k;
        for(int i = 0; i < 5; i++)
            if(ball.playerScores[i] < j) {

                flag = true;
                k = ball.playerScores[i];
                ball.playerScores[i] = j;
                j = k;
            }
        state = (new StringBuffer("1@")).append(ball.playerScores[0]).
        append("/2").append("*").append(ball.playerScores[1]).append("~3").append("^").
        append(ball.playerScores[2]).append("(4").append(")").append(ball.playerScores[3]).
        append("!5").append("#").append(ball.playerScores[4]).append("%").
        append(ball.firstSetting).append("&").append(ball.secondSetting).append("$").
        append(ball.thirdSetting).append("+").toString();
        return flag;
    }

    static void load() {

        try {

            store = RecordStore.openRecordStore("_KissKiss", true);
            byte data[];
            if(store.getNumRecords() == 0) {

                ByteArrayOutputStream byteStream = 
                new ByteArrayOutputStream();
                DataOutputStream stream = 
                new DataOutputStream(byteStream);
                try {

                    try {
                        state = (new StringBuffer("1@0/2*0~3^").append("0(4").
                        append(")0!5#0%&$+")).toString();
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

                    ByteArrayInputStream s = 
                    new ByteArrayInputStream(data);
                    DataInputStream stream1;
                    state = (stream1 = 
                    new DataInputStream(s)).readUTF();
                    stream1.close();
                    if(state.equals(""))
                        state = (new StringBuffer("1@0/2*0~3^").append("0(4").
                        append(")0!5#0%&$+")).toString();
                } catch(IOException e) {
                }
        } catch(RecordStoreException e) {
            System.out.println(e);
        }
        closeStore();
    }

    private static void closeStore() {

        if(store != null) {
            try {
                store.closeRecordStore();
            } catch(RecordStoreException e) {
            }
            store = null;
        }
    }
}
