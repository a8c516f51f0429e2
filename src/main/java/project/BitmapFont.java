/*
 * Loads a bitmap font resource, a table of six-byte glyph records followed by PNG data, and draws
 * strings by clipping the decoded sheet to one glyph at a time. drawString checks the anchor and
 * shifts the start point using measureWidth and maxSize, then drawGlyphs walks the string
 * advancing a pen offset. Instances come only from create, and load errors, checked ones included,
 * escape undeclared through rethrow.
 */
package project;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmapのフォントを管理するクラス.<br>
 * フォントファイルは, 1文字6バイト<br>
 * {1byte'id', 1byte'x', 1byte'y', 1byte'width', 1byte'height', 1byte'yOffset'} <br>
 * の表の後にPNGイメージが続く形式になっている。
 */
public final class BitmapFont {
    /**
     * フォント台帳のイメージ原板.
     */
    private Image sheet = null;

    /**
     * フォントの位置情報.
     */
    private int[][] glyphs = null;

    /**
     * デフォルトの横文字スペース.
     */
    private int spacing = 1;

    /**
     * 文字の最大の大きさ.
     */
    private int maxSize = 0;

    /**
     * コンストラクタ. インスタンス変数の初期化を行う
     * 
     * @param fileName フォントイメージのリソースファイル名
     * @param max 文字の最大の大きさ
     */
    private BitmapFont(String fileName, int max) {
        // The resource is read whole, the glyph table is scanned up to the PNG data and the rest
        // becomes the sheet; any Throwable goes to rethrow, so a failed load throws instead of
        // returning a half-built font.
        try {
            InputStream stream = null;
            int size = 0;

            maxSize = max;

            if ((stream = getClass().getResourceAsStream(fileName)) == null) {
                throw new IOException();
            }
            try {
                size = stream.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] b = new byte[size];

            try {
                new DataInputStream(stream).readFully(b);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            int i = 0;
            glyphs = new int[256][];
            // Each step consumes one six-byte record until the next four bytes begin the PNG
            // signature; three records end the loop with i = 18, the table length and the PNG
            // start. A repeated id overwrites the earlier record.
            for (i = 0; (b[i] & 0x00FF) != 0x89 || (b[i + 1] & 0x00FF) != 0x50 || (b[i + 2] & 0x00FF) != 0x4E || (b[i + 3] & 0x00FF) != 0x47; i += 6) {
                int id = b[i] & 0x00FF;
                // Each entry is {x, y, width, height, yOffset} in sheet pixels, each masked to 0
                // to 255; codes absent from the table stay null.
                glyphs[id] = new int[5];
                glyphs[id][0] = b[i + 1] & 0x00FF; // x
                glyphs[id][1] = b[i + 2] & 0x00FF; // y
                glyphs[id][2] = b[i + 3] & 0x00FF; // d_x
                glyphs[id][3] = b[i + 4] & 0x00FF; // d_y
                glyphs[id][4] = b[i + 5] & 0x00FF; // offset
            }

            byte[] pngImage = new byte[size - i];
            System.arraycopy(b, i, pngImage, 0, size - i);

            sheet = Image.createImage(pngImage, 0, pngImage.length);

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * フォントファイルからインスタンスを作成する.
     * 
     * @param fileName フォントイメージのリソースファイル名
     * @param max 文字の最大の大きさ
     * @return ロードされた BitmapFont インスタンス
     */
    public static BitmapFont create(String fileName, int max) {
        // Failures reach the caller unchanged, including an undeclared checked IOException.
        return new BitmapFont(fileName, max);
    }

    /**
     * テキストを描画する.
     * 
     * @param g Graphics オブジェクト
     * @param text テキスト(文字列)
     * @param x 基準点のX座標
     * @param y 基準点のY座標
     * @param anchor 参考位置
     */

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        try {
            // Exactly one of LEFT, HCENTER, RIGHT must be set, or IllegalArgumentException is
            // thrown and swallowed below; nothing is drawn then, nor for a null text or Graphics.
            switch (anchor & (Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT)) {
            case Graphics.LEFT:
            case Graphics.HCENTER:
            case Graphics.RIGHT:
                break;
            default:
                throw new IllegalArgumentException();
            }
            // Likewise exactly one of TOP, VCENTER, BOTTOM; a BASELINE anchor matches none and
            // draws nothing.
            switch (anchor & (Graphics.BOTTOM | Graphics.VCENTER | Graphics.TOP)) {
            case Graphics.TOP:
            case Graphics.VCENTER:
            case Graphics.BOTTOM:
                break;
            default:
                throw new IllegalArgumentException();
            }
            int width = measureWidth(text);
            // Width 41 at x = 120 starts at 79 for RIGHT and at 100 for HCENTER.
            if ((anchor & Graphics.RIGHT) != 0) {
                x -= width;
            } else if ((anchor & Graphics.HCENTER) != 0) {
                x -= width >> 1;
            }
            // Height is taken as maxSize: with 20, VCENTER at y = 50 draws from 40.
            if ((anchor & Graphics.BOTTOM) != 0) {
                y -= maxSize;
            } else if ((anchor & Graphics.VCENTER) != 0) {
                y -= maxSize >> 1;
            }
            drawGlyphs(g, text, x, y, spacing);
        } catch (IllegalArgumentException e) {
        } catch (NullPointerException e) {
        }
    }

    /**
     * 1文字ずつ文字を描画する. drawString()で描画位置を決定した後に, <br>
     * 実際にgraphicsのdrawImageをコールする処理を担う.
     * 
     * @param graphics Graphics オブジェクト
     * @param text 描画したい文字列
     * @param x 描画領域の左上のX座標
     * @param y 描画領域の左上のY座標
     * @param spacing 横文字スペース
     */
    private void drawGlyphs(Graphics graphics, String text, int x, int y, int spacing) {
        int dx = 0;

        int[] oldClip = {graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight()};
        int cid = 32;

        for (int i = 0; i < text.length(); i++) {
            try {
                // カレントの文字を設定.
                cid = text.charAt(i);

                // fallbacks nonASCII
                if (cid > 255) {
                    // Four code points above 255 fall back to an ASCII apostrophe, hyphen or
                    // double quote; others are skipped without advancing.
                    if (text.charAt(i) == 8217) {
                        cid = '\'';
                    } else if (text.charAt(i) == 8211) {
                        cid = '-';
                    } else if (text.charAt(i) == 8220) {
                        cid = '"';
                    } else if (text.charAt(i) == 8221){
                    	cid = '"';
                    } else {
                        continue;
                    }
                }
                final int DEFAULT_CLIP_X = oldClip[0];
                final int DEFAULT_CLIP_Y = oldClip[1];
                final int DEFAULT_CLIP_WIDTH = oldClip[2];
                final int DEFAULT_CLIP_HEIGHT = oldClip[3];
                final int TARGET_CLIP_X = x + dx;
                final int TARGET_CLIP_Y = y + glyphs[cid][4];
                final int TARGET_CLIP_WIDTH = glyphs[cid][2];
                final int TARGET_CLIP_HEIGHT = glyphs[cid][3];

                // The clip is the saved clip intersected with the glyph's screen cell: saved
                // (0,0,240,320) and cell (235,10,8,12) give (235,10,5,12).
                int[] newClip = {
                    DEFAULT_CLIP_X > TARGET_CLIP_X ? DEFAULT_CLIP_X : TARGET_CLIP_X, DEFAULT_CLIP_Y > TARGET_CLIP_Y ? DEFAULT_CLIP_Y : TARGET_CLIP_Y, 0, 0};
                newClip[2] = (DEFAULT_CLIP_X + DEFAULT_CLIP_WIDTH < TARGET_CLIP_X + TARGET_CLIP_WIDTH ? DEFAULT_CLIP_X + DEFAULT_CLIP_WIDTH : TARGET_CLIP_X
                        + TARGET_CLIP_WIDTH)
                        - newClip[0];
                newClip[3] = (DEFAULT_CLIP_Y + DEFAULT_CLIP_HEIGHT < TARGET_CLIP_Y + TARGET_CLIP_HEIGHT ? DEFAULT_CLIP_Y + DEFAULT_CLIP_HEIGHT
                        : TARGET_CLIP_Y + TARGET_CLIP_HEIGHT)
                        - newClip[1];
                // The sheet is then drawn shifted so the glyph meets the pen: glyph at sheet
                // (30,10), pen (100,50), yOffset 2 put the sheet origin at (70,42) and the glyph
                // at (100,52).
                graphics.setClip(newClip[0], newClip[1], newClip[2], newClip[3]);

                // カレントの文字を表示する.
                graphics.drawImage(sheet, x + dx - glyphs[cid][0], y - glyphs[cid][1] + glyphs[cid][4], Graphics.TOP | Graphics.LEFT);

                // 次の位置に移動.
                dx += (glyphs[cid][2] + spacing);

                // スペース([U+0020])を文字に含む場合の幅修正
                if (cid == ' ') {
                    // measureWidth instead counts a space as 3 + spacing, ignoring its table
                    // width.
                    dx += 3;
                }

            } catch (NullPointerException e) {
                // A code with no table entry made glyphs[cid] null; it is reported and skipped
                // without moving the pen.
                System.out.println("'" + text.charAt(i) + "'(" + i + ") cannot be found in the font.");
            }
        }
        graphics.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
    }

    /**
     * テキストの横幅を返す.
     * 
     * @param text テキスト（文字列）
     * @return 描画するテキストの幅
     */
    private int measureWidth(String text) {
        // Sums width plus spacing per character and drops the trailing spacing: widths 5 and 6
        // with spacing 1 give 12; an empty string gives -spacing.
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            try {
                // Any character above 127 ends the scan and reports maxSize as the whole width.
                if (text.charAt(i) > 127) { // non-ASCII
                    return maxSize;
                }
                if (text.charAt(i) == ' ') { // space character
                    width += 3 + spacing;
                } else {
                    // An absent glyph throws NullPointerException, caught below, so it adds
                    // nothing.
                    width += glyphs[text.charAt(i)][2] + spacing;
                }
            } catch (NullPointerException e) {
            }
        }
        return width - spacing;
    }

    /**
     * 例外を宣言なしでそのまま投げ直す.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original Throwable is thrown as is without a
        // throws clause; the RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
